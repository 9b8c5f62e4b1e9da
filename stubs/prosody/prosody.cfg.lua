-- The chat server of the tests and the start command (Debian's prosody), in place of the
-- Openfire server that xmpp/XmppManager reaches: c2s on 127.0.0.1:12112 with STARTTLS required, host
-- nbopenfirelocal, MUC conference.nbopenfirelocal, in-band registration. start.sh runs it with
-- PROSODY_DIR (data, pid, log, and the certificate it makes for nbopenfirelocal) set to a folder
-- the run can write.
local dir = os.getenv("PROSODY_DIR") or "/tmp/nbooking-prosody"
local here = debug.getinfo(1, "S").source:match("^@(.*)/[^/]*$") or "."

data_path = dir
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
run_as_root = true
certificates = dir
plugin_paths = { here }
admins = { "nbservice@nbopenfirelocal" }

interfaces = { "127.0.0.1" }
c2s_ports = { 12112 }
s2s_ports = { }
c2s_require_encryption = true
s2s_require_encryption = false
allow_registration = true
authentication = "internal_plain"
disable_sasl_mechanisms = { "DIGEST-MD5", "SCRAM-SHA-1", "SCRAM-SHA-1-PLUS", "SCRAM-SHA-256", "SCRAM-SHA-256-PLUS" }
storage = "internal"

modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register", "posix", "nb_no_user" }
modules_disabled = { "s2s", "offline", "c2s_limits" }

VirtualHost "nbopenfirelocal"
    ssl = { key = dir .. "/nbopenfirelocal.key", certificate = dir .. "/nbopenfirelocal.crt" }

Component "conference.nbopenfirelocal" "muc"
    restrict_room_creation = false
    muc_room_locking = false
    muc_room_default_public = true
    muc_room_default_history_length = 0
