package cn.veltezo.nbooking.fragment.webserver;

/**
 * Per mime type, supplies the matching plugin and its index file names, alongside the full list of
 * supported types.
 */
public interface WebServerPluginInfo {

    /**
     * @return the supported mime types of this plugin.
     */
    String[] getMimeTypes();

    /**
     * @return the specific index files for the requested mime type.
     */
    String[] getIndexFilesForMimeType(String mimeType);

    /**
     * Returns the plugin for the given mime type.
     *
     * @param mimeType the mime type for which a plugin should be returned
     * @return the plugin.
     */
    WebServerPlugin getWebServerPlugin(String mimeType);
}
