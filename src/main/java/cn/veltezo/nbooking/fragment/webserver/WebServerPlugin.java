package cn.veltezo.nbooking.fragment.webserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.util.Map;

/**
 * 服务解析接口
 */
public interface WebServerPlugin {

    /**
     * Initializes the plugin.
     *
     * @param properties plugin properties
     */
    void initialize(Map<String, String> properties);

    /**
     * This is executed when the server has received a new request.
     *
     * @param uri      Percent-decoded URI without parameters, for example "/index.cgi"
     * @param headers  Header entries, percent decoded
     * @param rootDir  path to the root of served file system
     * @param mimeType mimetype of served file
     * @return HTTP response, see class Response for details
     */
    NanoHTTPD.Response serveFile(String uri, Map<String, String> headers, File rootDir, String mimeType);

    /**
     * Decides if the plugin can serve the uri.
     *
     * @param uri  the percent-decoded uri without parameters ( E.g. embedded query parameters )
     * @param root the directory which contains the uri
     * @return true if can serve the uri or false otherwise
     */
    boolean canServeUri(String uri, File root);

}
