/*
 * Converts between Java objects and JSON text with one shared Jackson mapper. The serialize
 * methods write to a string, and the deserialize overloads read by Class or by TypeReference. The
 * Activity variants also show a toast that names the kind of failure, while the others only print
 * it. No method here throws: deserialize returns null on failure, and serialize returns the text
 * written so far.
 */
package com.soltetix.sunrise.utils;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtilDeserialize {
   
    /**
     * One mapper serves every call in this class; an ObjectMapper can be shared across threads
     * once configured, and none is configured here.
     */
    private static ObjectMapper objectMapper = new ObjectMapper();
    
    public static String serialize(Object object) {
        Writer write = new StringWriter();
        try {
            objectMapper.writeValue(write, object);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure this returns whatever was written before the error, possibly an empty string,
        // not null.
        return write.toString();
    }
   
    public static <T> String serialize(List<T> list) {
        Writer write = new StringWriter();
        try {
            objectMapper.writeValue(write, list);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return write.toString();
    }
   
    public static <T> T deserialize(String json, Class<T> clazz) {
        try {
            // The catch order matters: JsonParseException and JsonMappingException are both
            // IOException subtypes, so they must come before the IOException clause to get their
            // own messages.
            return objectMapper.readValue(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            Log.e(" Gson", "JsonParseException when serialize object to json");
        } catch (JsonMappingException e) {
            e.printStackTrace();
            Log.e(" Gson", "JsonMappingException when serialize object to json");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(" Gson", "IOException when serialize object to json");
        }
        return null;
    }

    /**
     * Works like deserialize(String, Class) but tells the user what went wrong: parse, mapping and
     * other I/O errors each get their own toast text, and the result is null in all three cases.
     */
    public static <T> T deserialize(Activity activity,String json, Class<T> clazz) {
        T object = null;
        try {
            object = objectMapper.readValue(json, clazz);
        } catch (JsonParseException e) {
        	UIToastUtil.setToast(activity, "数据解析异常!");
            e.printStackTrace();
            Log.e("parseHttpTypeReference deserialize JSONException", "数据解析异常!");
        } catch (JsonMappingException e) {
        	UIToastUtil.setToast(activity, "数据无法序列化!");
            e.printStackTrace();
        } catch (IOException e) {
        	UIToastUtil.setToast(activity, "IO异常!");
            e.printStackTrace();
        }
        return object;
    }
    
   
    /**
     * TypeReference twin of the Activity Class overload, for generic targets such as lists of
     * beans that a Class object cannot describe.
     */
    public static <T> T deserialize(Activity activity,String json, TypeReference<T> typeRef) {
    	T object = null;
    	try {
    		object = objectMapper.readValue(json, typeRef);
    	} catch (JsonParseException e) {
    		UIToastUtil.setToast(activity, "数据解析异常!");
    		Log.e("parseHttpTypeReference deserialize JSONException", "数据解析异常!");
    		e.printStackTrace();
    	} catch (JsonMappingException e) {
    		UIToastUtil.setToast(activity, "数据无法序列化!");
    		e.printStackTrace();
    	} catch (IOException e) {
    		UIToastUtil.setToast(activity, "IO异常!");
       		e.printStackTrace();
    	}
    	return object;
    }
   
   
    /**
     * Failures are only printed and null is returned, so a null result can also mean the JSON text
     * was the literal null.
     */
    public static <T> T deserialize(String json, TypeReference<T> typeRef) {
    	T object = null;
    	try {
    		object = objectMapper.readValue(json, typeRef);
    	} catch (JsonParseException e) {
            e.printStackTrace();
    	} catch (JsonMappingException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return object;
    }

}
