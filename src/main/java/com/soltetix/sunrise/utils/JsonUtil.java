/*
 * Turns server responses into maps, beans, status codes and chart arrays. The envelope parsers
 * read "statusCode" and "data" with org.json, then hand the text of "data" to JsonUtilDeserialize.
 * The InputStream parsers read a Jackson tree instead and look at "statusCode" and "content". The
 * chart parsers expect "data" to be an object with keys "0" to "6" and produce one entry per key,
 * in key order. Failures are caught and turned into null, zero or partial results; some of them
 * also show a toast through UIToastUtil, and parseRegisterStrHttpResponse writes the static
 * DATA_ID.
 */
package com.soltetix.sunrise.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.soltetix.sunrise.Activity_Register_Userinforegist;
import com.soltetix.sunrise.constant.HrDataCountBean;
import com.soltetix.sunrise.constant.User;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json数据解析工具类
 *
 */
public class JsonUtil {

    /**
     * Jackson mapper used only by the three InputStream parsers; the string parsers go through
     * JsonUtilDeserialize and its own mapper.
     */
    private static ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 解析http接口返回的JSON数据
     * @param jsonString
     * @return Map<String,Object>(statusCode,List<XXXBean>)
     */
    public static <T> Map<String,Object> parseHttpTypeReference(Activity activity,String jsonString, TypeReference<T> typeRef){
        // Stays null unless every step succeeds, so a null result means the envelope could not be
        // read; callers must check it before reading either key.
        Map<String,Object> map = null;
        JSONTokener jsonParser = new JSONTokener(jsonString);

        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        try {
        	// The top-level value must be a JSON object, and "data" must be an array, because
        	// getJSONArray throws JSONException for anything else.
        	JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
            int statusCode = jsonObj.getInt("statusCode");
            String request = jsonObj.getJSONArray("data").toString();
            // A failed deserialization does not throw here; it yields null, so the map still holds
            // the statusCode along with a null "data" entry.
            T typeReferenceResult = JsonUtilDeserialize.deserialize(activity,request, typeRef);
            map = new HashMap<String, Object>();
            map.put("statusCode", statusCode);
            map.put("data", typeReferenceResult);
        } catch (JSONException e) {
        	UIToastUtil.setToast(activity, "数据解析异常!");
        	Log.e("parseHttpTypeReference JSONException", "数据解析异常!");
            e.printStackTrace();
        }
        //statusCode
        //data: typeref such as ArrayList<ClassXxx>()
    	return map;
    }
    
    /**
     * Reads the envelope and deserializes an object-valued "data" into clazz; returns a map
     * holding "statusCode" and "data", or null when the envelope cannot be read.
     */
    public static <T> Map<String,Object> parseHttpClazz(Activity activity,String jsonString, Class<T> clazz){
    	JSONTokener jsonParser = new JSONTokener(jsonString);
        T typeReferenceResult;
        
        try {
            // 此时还未读取任何json文本，直接读取就是一个对象。
        	JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
            int statusCode = jsonObj.getInt("statusCode");
            // getString renders a JSON null as the text "null", which is how an empty payload is
            // detected here; a payload that is the string "null" takes the same branch.
            String res = jsonObj.getString("data");
            Map<String,Object> map = new HashMap<String, Object>();
            if(res.equals("null")){
            	map.put("statusCode", statusCode);
            	map.put("data", null);
            }else{
            	// A non-null "data" must be an object; an array or a number here throws
            	// JSONException, and the whole call then returns null.
            	String request = jsonObj.getJSONObject("data").toString();
            	Log.e("parseHttpClazz request", request.toString());
            	typeReferenceResult = JsonUtilDeserialize.deserialize(activity,request, clazz);
            	if(typeReferenceResult == null){
            		Log.e("parseHttpClazz clazz", "");
            	}else{
            		Log.e("parseHttpClazz clazz", typeReferenceResult.toString());
            	}
            	map.put("statusCode", statusCode);
            	map.put("data", typeReferenceResult);
            }
            
            return map;
        } catch (JSONException e) {
        	UIToastUtil.setToast(activity, "数据解析异常!");
        	Log.e("parseHttpTypeReference JSONException", "数据解析异常!");
            e.printStackTrace();
        }
    	return null;
    }
    
    /**
     * Returns the envelope's statusCode, or 0 with a toast when it cannot be read, so 0 is also
     * what a parse failure looks like to the caller.
     */
    public static int  parseHttpStatusCode(Context context , String jsonString) {		// 从JSON文本中获得int类型的statusCode
				JSONTokener jsonParser = new JSONTokener(jsonString);
				int statusCode = 0;
				// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
				try {
					statusCode = ((JSONObject) jsonParser.nextValue()).getInt("statusCode");
				} catch (JSONException e) {
					e.printStackTrace();
					UIToastUtil.setToast(context, "数据解析异常!");
					e.printStackTrace();
					statusCode = 0;
				}
				return statusCode;
    }
    
    /**
     * 解析http接口返回的JSON数据(针对返回数据只有一个long型data的http请求)
     * @param jsonString
     * @return Map<String,Object>(statusCode,id)
     */
    public static Map<String, Object> parseHttpSingleData(Activity activity,String jsonString){
    	// Null on any JSONException; otherwise the long payload is stored under "id", not "data",
    	// e.g. {"statusCode":1,"data":42} gives statusCode 1 and id 42L.
    	Map<String,Object> map = null;
        JSONTokener jsonParser = new JSONTokener(jsonString);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        try {
        	JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
            int statusCode = jsonObj.getInt("statusCode");
            long id = jsonObj.getLong("data");
             
            map = new HashMap<String, Object>();
            map.put("statusCode", statusCode);
            map.put("id", id);
        } catch (JSONException e) {
        	UIToastUtil.setToast(activity, "数据解析异常!");
            e.printStackTrace();
        }
    	return map;
    }

	/**
	 * 将http请求获得的json串转换成bean或基本类型变量
	 * 
	 * @param ins
	 *            http响应内容
	 * @param clazz
	 *            bean类型
	 * @return bean
	 */
	public static <T> T parseBeanHttpResponse(InputStream ins, Class<T> clazz) {
		JsonNode rootNode = null;
		T result = null;
		try {
			rootNode = objectMapper.readTree(ins);
			// Only a statusCode of exactly 1 leads to reading "content" into clazz. A missing
			// code, which path() reports as a node whose int value is 0, any other code, a null
			// clazz or a read error all return null.
			JsonNode stateJsonNode = rootNode.path("statusCode");
			if (stateJsonNode.getIntValue() != 0) {
				if (stateJsonNode.getIntValue() == 1 && clazz != null) {
					JsonNode contentNode = rootNode.path("content");
					result = objectMapper.readValue(contentNode, clazz);
				}
			}
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将http请求获得的Json串转换成bean或基本类型的列表变量
	 * 
	 * @param ins
	 *            http响应内容
	 * @param typeReference
	 *            bean列表类型
	 * @return bean列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseBeanListHttpResponse(InputStream ins,
			TypeReference<T> typeReference) {
		JsonNode rootNode = null;
		List<T> result = null;
		try {
			rootNode = objectMapper.readTree(ins);
			JsonNode stateJsonNode = rootNode.path("statusCode");
			if (stateJsonNode.getIntValue() != 0) {
				// Same status rule as parseBeanHttpResponse: only code 1 reads "content", here
				// through typeReference; the unchecked cast assumes typeReference describes a
				// list.
				if (stateJsonNode.getIntValue() == 1 && typeReference != null) {
					JsonNode contentNode = rootNode.path("content");
					result = (List<T>) objectMapper.readValue(contentNode, typeReference);
				}
			}
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
    public static int parseStrHttpResponse(InputStream ins){   
        JsonNode rootNode = null;   
        // -1 marks a stream that could not be read as JSON; a readable document without statusCode
        // gives 0 instead, because path() then returns a missing node.
        int intvalue = -1;  
        Log.e("value", "start request");
        try {   
            rootNode = objectMapper.readTree(ins);  
            Log.e("intvalue", rootNode.getIntValue()+"");
            JsonNode stateJsonNode = rootNode.path("statusCode");   
            Log.e("intvalue", stateJsonNode.getIntValue()+"");
             intvalue = stateJsonNode.getIntValue(); 
        } catch (JsonProcessingException e) { 
            e.printStackTrace();    
        } catch (IOException e) {   
            e.printStackTrace();    
        }   
        return intvalue; 
    }   
     
    /**
     * Unlike the InputStream overload, failures propagate as JSONException, so no default value is
     * ever returned.
     */
    public static int parseStrHttpResponse(String jsonString) throws JSONException{
        int value; 
        JSONTokener jsonParser = new JSONTokener(jsonString);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
        value =jsonObj.getInt("statusCode");
         
        System.out.println("parseStrHttpResponse value:"+value);
        return value;
    }
    
    /**
     * 解析http接口返回的Register JSON数据
     * 为Activity_Register_Userinforegist的DATA_ID赋值
     * @param jsonString
     * @return  statusCode
     * @throws JSONException
     */
    public static int parseRegisterStrHttpResponse(String jsonString) throws JSONException{
        int value; 
        long id;
        JSONTokener jsonParser = new JSONTokener(jsonString);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
        value =jsonObj.getInt("statusCode");
        // "data" must be a number that fits a long; if it is missing, the exception is thrown
        // before DATA_ID is touched and the old value stays.
        id = jsonObj.getLong("data");
        // Written whatever the statusCode is, so code that reads DATA_ID afterwards sees this id
        // even when the returned code signals failure.
        Activity_Register_Userinforegist.DATA_ID = id;//为DATA_ID赋值
        Log.e("JsonUtil parseRegisterStrHttpResponse", id+"");
        System.out.println("parseRegisterStrHttpResponse value:"+value+(id));
        return value;
    }
     
    /**
     * statusCode is not checked: the "data" array is deserialized regardless, and a failed
     * deserialization returns null rather than throwing.
     */
    public static <T> T parseTypeReferenceHttpResponse(String jsonString, TypeReference<T> typeRef) throws JSONException {
        JSONTokener jsonParser = new JSONTokener(jsonString);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
         
        String request = jsonObj.getJSONArray("data").toString();
        return JsonUtilDeserialize.deserialize(request, typeRef);
    }
     
    public static <T> T parseClazzHttpResponse(String jsonString, Class<T> clazz) throws JSONException {
        JSONTokener jsonParser = new JSONTokener(jsonString);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
         
        // As in parseTypeReferenceHttpResponse, "data" must be an array, and its text is passed to
        // the Class overload of deserialize.
        String request = jsonObj.getJSONArray("data").toString();
        return JsonUtilDeserialize.deserialize(request, clazz);
    }
    /**
     * 
    * @Title: praseJsonFrist
    * @Description: 解析Json整理用户名和昵称
    * @param jsonData
    * @return List<User> 返回类型
     */
    public static List<User> praseJsonFrist(String jsonData) {
    	// Each array element becomes one User carrying userName and nickName. A malformed element
    	// ends the loop and the users built so far are returned; an unreadable document gives an
    	// empty list.
    	List<User> nameList = new ArrayList<User>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				User user_a = new User();
				JSONObject jsonHour = jsonArray.getJSONObject(i);
				Long id = jsonHour.getLong("id");
				String nickname_a = jsonHour.getString("nickName");
				String username_a = jsonHour.getString("userName");
				user_a.setUserName(username_a);
				user_a.setNickName(nickname_a);
				
				nameList.add(user_a);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nameList;
	}
    
    /**
     * 根据请求的数据返回key对应的步数或者心率的数组
     * @param jsonData
     * @param stepOrRate
     * @return
     */
	public static float[] praseJsonSteps(String jsonData,String stepOrRate) {

		// 0 1 2 3 4 5 6
		float[] stepsArray = { 0, 0, 0, 0, 0, 0, 0 };
		try {
			// Keys are written in reverse order: key "0" fills slot 6 and key "6" fills slot 0.
			// Null input leaves all seven slots at 0; a missing key ends the loop and leaves the
			// remaining slots at 0.
			if(jsonData != null){
				JSONObject jsonDatas = new JSONObject(jsonData);
				JSONObject jsonDataObject = jsonDatas.getJSONObject("data");
				for (int i = 0; i < 7; i++) {
					String objectName = Integer.toString(i);
					JSONObject weekData = jsonDataObject.getJSONObject(objectName);
					// An empty day object counts as 0; a non-empty one must carry stepOrRate as a
					// number.
					if(weekData == null || weekData.length() == 0){
						stepsArray[6-i] = 0;
					}else{
						Long step = weekData.getLong(stepOrRate);
						// The long goes through its decimal text into a float, so counts above
						// 2^24 are rounded, e.g. 16777217 comes back as 16777216.
						float steps = Float.parseFloat(String.valueOf(step));
						Log.e("steps",String.valueOf(steps));
						stepsArray[6-i] = steps;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stepsArray;
	}
	/**
	 * 睡眠计算分钟返回单位是分钟
	 * @Title praseJsonSleep 
	 * @param jsonData
	 * @param stepOrRate
	 * @return float [] 返回类型
	 */
	public static float[] praseJsonSleep(String jsonData,String stepOrRate) {

		// 0 1 2 3 4 5 6
		float[] stepsArray = { 0, 0, 0, 0, 0, 0, 0 };
		try {
			// Uses the same key-to-slot reversal as praseJsonSteps, but each value is
			// hours:minutes text converted to minutes, e.g. "7:30" gives 7*60+30 = 450.
			if(jsonData != null){
				JSONObject jsonDatas = new JSONObject(jsonData);
				JSONObject jsonDataObject = jsonDatas.getJSONObject("data");
				for (int i = 0; i < 7; i++) {
					String objectName = Integer.toString(i);
					JSONObject weekData = jsonDataObject.getJSONObject(objectName);
					if(weekData == null || weekData.length() == 0){
						stepsArray[6-i] = 0;
					}else{
						String sleepTime = weekData.getString(stepOrRate);
						// Only the first two colon fields are used, so "7:30:00" also gives 450; a
						// value without a colon, or with non-numeric parts, throws an exception
						// that is not caught here.
						String[] tempSleep = sleepTime.split(":"); 
						float sleepHour = Float.parseFloat(tempSleep[0]);
						float sleepMin = Float.parseFloat(tempSleep[1]);
						float sleeps = sleepHour*60+sleepMin;
						Log.e("sleeps",String.valueOf(sleeps));
						stepsArray[6-i] = sleeps;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stepsArray;
	}
	
	public static  String praseJsonAgreeOrRefuse(String jsonData){
		// Returns statusCode as text, e.g. "1" for {"statusCode":1}; it is null for null input, an
		// empty object or unreadable JSON.
		String statusCode = null;
		JSONObject jsonObject;
		try {
			if(jsonData != null){
				jsonObject = new JSONObject(jsonData);
				if(jsonObject == null || jsonObject.length() == 0){
					
				}else{
					statusCode = jsonObject.getString("statusCode");
					
				}
			}else{
				Log.e("jsondatarefuse","jsondatarefuse为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return statusCode;

	}

	/**
	 * Seven charts of the given number of slots with no values: what a statistics tab draws when its
	 * request got no answer.
	 */
	public static List<String[]> emptyCharts(int slots) {
		// Every array holds only nulls, like the unfilled slots the chart parsers below leave; a
		// negative slots value throws NegativeArraySizeException.
		List<String[]> mapList = new ArrayList<String[]>();
		for (int i = 0; i < 7; i++) {
			mapList.add(new String[slots]);
		}
		return mapList;
	}
	
	/**
	 * 解析每天按小时的详细步数
	 * @param jsonData
	 * @return
	 */
	public static List<String[]> praseJsonCountStepsDay(String jsonData,String dateTimes,String datas) {
		
		// Null input gives an empty list. A JSONException after some days leaves a list shorter
		// than seven, so callers cannot assume seven entries.
		List<String[]> mapList = new ArrayList<String[]>();
		if(jsonData != null){
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONObject jsonDataObject = jsonObject.getJSONObject("data");
				
				for (int i = 0; i < 7; i++) {
					JSONArray jsonArray = jsonDataObject.getJSONArray(Integer.toString(i));
		 
					//24小时
					String[] stepsdata = new String[24];
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonHours = jsonArray.getJSONObject(j);
						String dateTime = jsonHours.getString(dateTimes);
						String stepsDay = jsonHours.getString(datas);
						// Characters 11 and 12 of a "yyyy-MM-dd HH:mm:ss" value are the hour, e.g.
						// "…09:15:00" gives 9. Only JSONException is caught, so a shorter
						// timestamp or a non-digit hour throws out of this method.
						String dateHourString = dateTime.substring(11, 13);
						int dateHourInt = Integer.parseInt(dateHourString);
						// The value is stored only at the slot equal to the hour, so hours outside
						// 0 to 23 are dropped, and a repeated hour keeps the last entry.
						for (int k = 0; k < stepsdata.length; k++) {
							if(k == dateHourInt){
								stepsdata[k] = stepsDay;
							}
						}
					}
					mapList.add(stepsdata);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mapList;

	}
	/**
	 * 周格式,返回的数组是从周一开始的
	 * @Title: praseJsonCountStepsWeek
	 * @Description: 解析一周的各天
	 * @param jsonData
	 * @return List<String[]> 返回类型
	 */
	public static List<String[]> praseJsonCountStepsWeek(String jsonData,String dateTimes,String datas){

		// Every Exception is caught, so a bad date ends parsing and returns the days finished so
		// far; null input likewise gives an empty list.
		List<String[]> mapList = new ArrayList<String[]>();

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject jsonDataObject = jsonObject.getJSONObject("data");

			for (int i = 0; i < 7; i++) {
				JSONArray jsonArray = jsonDataObject.getJSONArray(Integer.toString(i));

				//一周
				String[] stepsWeekdata = new String[7];
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonHours = jsonArray.getJSONObject(j);
					String dateWeek = jsonHours.getString(dateTimes);
					String stepsDay = jsonHours.getString(datas);
					//dateWeek: yyyy-MM-dd
					int weekInt = dayForWeek(dateWeek);
					for (int k = 0; k < stepsWeekdata.length; k++) {
						if(k == (weekInt-1)){
							stepsWeekdata[k] = stepsDay;
						}
						
					}
				}
				mapList.add(stepsWeekdata);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapList;
	}
	
	/**
	 * 根据时间的到星期一，到星期天对应的1-7
	 * @Title dayForWeek 
	 * @param pTime yyyy-MM-dd
	 * @return int 返回类型
	 * @throws Exception
	 */
	public static int dayForWeek(String pTime) throws Exception {   
		  int dayForWeek = 0;
		  // A new formatter is built on each call, so no formatter state is shared between
		  // callers; an unparsable value throws ParseException to the caller.
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
		  Calendar c = Calendar.getInstance();   
		  c.setTime(format.parse(pTime));   
		  // Calendar numbers Sunday as 1 and Monday to Saturday as 2 to 7. Moving Sunday to 7 and
		  // subtracting 1 from the rest gives Monday 1 to Sunday 7, e.g. Saturday's 7 becomes 6.
		  if(c.get(Calendar.DAY_OF_WEEK) == 1){
			  dayForWeek = 7;
		  }else{
			  dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		  }
		  return dayForWeek;   
		 }   

	/**
	 * 月格式,返回的数组按日期从1号开始
	 * @Title: praseJsonCountStepsMonth
	 * @Description: 解析一个月的各天
	 * @param jsonData
	 * @return List<String[]> 返回类型
	 */
	public static List<String[]> praseJsonCountStepsMonth(String jsonData,String dateTimes,String datas){

		List<String[]> mapList = new ArrayList<String[]>();

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject jsonDataObject = jsonObject.getJSONObject("data");

			for (int i = 0; i < 7; i++) {
				JSONArray jsonArray = jsonDataObject.getJSONArray(Integer.toString(i));

				//一个月
				String[] stepsMonthdata = new String[31];
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonHours = jsonArray.getJSONObject(j);
					String dateMonth = jsonHours.getString(dateTimes);
					String stepsDay = jsonHours.getString(datas);
					// Characters 8 and 9 of a yyyy-MM-dd value are the day of the month, e.g. day
					// 15 goes to slot 14; in shorter months the trailing slots stay null.
					String dateMonthString = dateMonth.substring(8, 10);
					int dateMonthInt = Integer.parseInt(dateMonthString);
					for (int k = 0; k < stepsMonthdata.length; k++) {
						if(k == (dateMonthInt-1)){
							stepsMonthdata[k] = stepsDay;
						}
					}
				}
				mapList.add(stepsMonthdata);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapList;
	}
	
	/**
	 * 
	 * @Title: praseJsonCountHr
	 * @Description: 解析心率统计数据
	 * @param jsonData
	 * @return List<ArrayList> 返回类型
	 */
	public static List<ArrayList> praseJsonCountHr(String jsonData,String dateTimes,String datas,String testTime){

		// Builds one list of HrDataCountBean per day key "0" to "6", in key order. Any failure,
		// including a non-numeric rate or test time, ends parsing and returns the days completed
		// so far.
		List<ArrayList> mapList = new ArrayList<ArrayList>();

		try {
			JSONObject jsonDataObjects = new JSONObject(jsonData);
			JSONObject jsonDataObject = jsonDataObjects.getJSONObject("data");

			for (int i = 0; i < 7; i++) {
				JSONArray jsonArray = jsonDataObject.getJSONArray(Integer.toString(i));
				ArrayList<HrDataCountBean> hrDataArray = new ArrayList<HrDataCountBean>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonHours = jsonArray.getJSONObject(j);
					String dateMonth = jsonHours.getString(dateTimes);
					String hrData = jsonHours.getString(datas);
					String testsTime = jsonHours.getString(testTime);
					double hrDataDouble = Double.parseDouble(hrData);
					Long hrTestTime = Long.parseLong(testsTime);
					HrDataCountBean hdcBean = new HrDataCountBean();
					hdcBean.setAvgHr(hrDataDouble);
					hdcBean.setDateTime(dateMonth);
					hdcBean.setTestTime(hrTestTime);
					// j always equals the current list size here, so add(j, ...) appends the beans
					// in array order.
					hrDataArray.add(j, hdcBean);
				}
				mapList.add(hrDataArray);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("数据统计心率","mapList:"+mapList.size());
		return mapList;
	}
	
	public static List<String[]> praseJsonCountSleepMonth(String jsonData){

		List<String[]> mapList = new ArrayList<String[]>();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			JSONObject jsonDataObjects = new JSONObject(jsonData);
			JSONObject jsonDataObject = jsonDataObjects.getJSONObject("data");

			for (int i = 0; i < 7; i++) {
				JSONArray jsonArray = jsonDataObject.getJSONArray(Integer.toString(i));

				String[] stepsdata = new String[12];
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonHours = jsonArray.getJSONObject(j);
					String date = jsonHours.getString("date");
					String sleepTime = jsonHours.getString("sleepTime");
					
					// Today and the entry date are both taken back to midnight through format and
					// parse, so their difference counts whole days.
					String today = sdf1.format(new Date());
					Date sss= sdf1.parse(today);
					Date s2= sdf1.parse(date);
					// 距今天数对12取余作为下标
					// Rounded, since a day across a clock change is an hour shorter or longer.
					long todayDay = Math.round((sss.getTime() - s2.getTime())/(double)(1000*60*60*24));
		            // Days back from today wrap modulo 12, e.g. 3 days ago gives slot 3 and 14
		            // days ago gives slot 2. A future date gives a negative remainder that matches
		            // no slot, so it is dropped.
		            long todayDayMonth=todayDay % 12;
		            
		            //00:00:00 to min
		        	int sleepHour = 0;
		        	int sleepMin = 0;
		        	int sleepMins = 0;
		        	if(sleepTime != null){
		        		// Converts hours:minutes text to minutes, e.g. "8:15:00" gives 8*60+15 =
		        		// 495, which is then stored as text.
		        		String[] sleepArray = sleepTime.split(":");
		        		sleepHour = Integer.parseInt(sleepArray[0]);
		        		sleepMin = Integer.parseInt(sleepArray[1]);
		        		sleepMins = sleepHour*60+sleepMin;
		        	}
		        	Log.e("todayDaymin",String.valueOf(sleepMins)+":"+sleepMin+":"+sleepHour+":");
		        	String minStr = String.valueOf(sleepMins);
					// A later entry that lands on the same slot overwrites the earlier one.
					for (int k = 0; k < stepsdata.length; k++) {
						if(k == (todayDayMonth)){
							stepsdata[k] = minStr;
						}
					}
				}
				mapList.add(stepsdata);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapList;
	}
}
