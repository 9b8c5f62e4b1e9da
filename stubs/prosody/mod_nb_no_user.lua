-- As the Openfire plugin the app was made for: a PLAIN login of an account that does not exist
-- fails with the text "no_user", on which xmpp/XmppManager registers the account in-band.
local usermanager = require "core.usermanager";
local base64 = require "util.encodings".base64;
local st = require "util.stanza";

module:hook("stanza/urn:ietf:params:xml:ns:xmpp-sasl:auth", function(event)
	local session, stanza = event.origin, event.stanza;
	if session.type ~= "c2s_unauthed" or stanza.attr.mechanism ~= "PLAIN" then return; end
	local message = base64.decode(stanza:get_text() or "") or "";
	local user = message:match("^[^%z]*%z([^%z]+)%z");
	if user and not usermanager.user_exists(user:lower(), module.host) then
		session.send(st.stanza("failure", { xmlns = "urn:ietf:params:xml:ns:xmpp-sasl" })
			:tag("not-authorized"):up():tag("text", { ["xml:lang"] = "en" }):text("no_user"));
		return true;
	end
end, 10);
