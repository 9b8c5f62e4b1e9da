package cn.veltezo.nbooking.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;

/**
 * Jackson 1 decoding of server replies. Replies carry more fields than the beans, so unknown
 * properties are skipped.
 */
public class JsonUtils {

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static <T> T decode(String json, TypeReference<T> ref) throws IOException {
        return mapper.readValue(json, ref);
    }
}
