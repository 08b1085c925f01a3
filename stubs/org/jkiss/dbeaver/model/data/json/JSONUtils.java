// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.data.json;

import java.io.Reader;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON helpers.
 */
public class JSONUtils {

    public static Map<String, Object> parseMap(Gson gson, Reader reader) {
        return gson.fromJson(reader, new TypeToken<Map<String, Object>>() {}.getType());
    }

}// class JSONUtils
