/*
 * Static helpers that call the server through HttpUtils (GET, form POST or JSON POST) and turn its
 * JSON reply into result entities. Each reply is read for "reqType" as an integer status and "msg"
 * as a message. "obj" holds the business data, and list calls also read the optional "pageIndex"
 * and "pageTotal" values. The status starts as ConstantsUtil.resultNull and keeps that value when
 * the HTTP helper returns null or a JSONException is thrown before the status is read, because
 * such exceptions are only printed. The list and single-entity methods read "obj" only when the
 * status equals resultSuccess, and "msg" only when it equals resultFail.
 */
package com.nordavel.inspection.logic;

import com.google.gson.JsonElement;
import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpInterface {

	public static final String Field_success = "success";

	/**
	 * Key of the numeric status; its value is compared with ConstantsUtil.resultSuccess and
	 * resultFail to choose what else is read.
	 */
	public static final String Field_result = "reqType";

	/**
	 * Key of the server message; the envelope-only methods require it, the others read it only on
	 * failure.
	 */
	public static final String Field_resultInfo = "msg";

	/**
	 * Key of the business payload: a JSON array for the list methods, a single value for the
	 * single-entity methods.
	 */
	public static final String Field_business = "obj";

	/**
	 * Paging keys, read only by the list methods and only on a successful status.
	 */
	public static final String Field_pageTotal = "pageTotal";

	public static final String Field_pageIndex = "pageIndex";



	/**
	 * Null or "" gives an empty map, not null; otherwise the text is parsed and flattened, and
	 * malformed JSON throws out of this method.
	 */
	public static Map<String,String> getMapFromJson(String json) throws Exception
	{
		Map<String,String> mp=new HashMap<String,String>();
		if(json!=null&&!"".equals(json)){
			JSONObject jsonObj=new JSONObject(json);
			mp=getMapFromJSONObject(jsonObj);
		}
		return mp;
	}
	/**
	 * Every value is stored as text, e.g. {"a":1,"b":{"c":2}} gives a→"1" and b→"{\"c\":2}"; a
	 * null object gives a null map, unlike getMapFromJson's empty map.
	 */
	public static Map<String,String> getMapFromJSONObject(JSONObject jsonObj){
		Map<String, String> dataMap;
		if(jsonObj==null)
		{
			dataMap=null;
		}
		else
		{
			dataMap = new HashMap<String, String>();
			Iterator<?> iterator = jsonObj.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = "";
				// If reading a value throws, the key is still put into the map with "".
				try {
					value = jsonObj.getString(key);
				} catch (Exception e) {
				}
				dataMap.put(key, value);
			}
		}
		return dataMap;
	}

	/**
	 * 解决返回结果中一个实体的问题
	 *
	 * @param paramMap
	 * @param httpurl
	 * @return
	 */
	public static ResultEntity getCommHttpInf(Map<String, Object> paramMap, String httpurl) {
		// Sends a GET. The reply is read the same way by postCommHttpInf, postCommHttpJson and
		// getResultHttpInfJson, which differ only in how the request is sent.
		String response = HttpUtils.httpGet(paramMap, httpurl);
		ResultEntity resultEntity = new ResultEntity();
		int result = ConstantsUtil.resultNull;
		String resultInfo = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					// "msg" is read before "reqType", so a reply without "msg" throws
					// JSONException before the status is read, and the result stays resultNull.
					resultInfo = mJsonObject.getString(Field_resultInfo);
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						// A status text that is not an integer, e.g. "ok", makes Integer.valueOf
						// throw NumberFormatException, which this method does not catch.
						result=Integer.valueOf(strResult);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
	}

	/**
	 * 解决post返回结果中一个实体的问题
	 *
	 * @param paramMap
	 * @param httpurl
	 * @return
	 */
	public static ResultEntity postCommHttpInf(Map<String, Object> paramMap, String httpurl) {
		// Same envelope reading as getCommHttpInf, but the parameters go in a form POST.
		String response = HttpUtils.httpPost(paramMap, httpurl);
		ResultEntity resultEntity = new ResultEntity();
		int result = ConstantsUtil.resultNull;
		String resultInfo = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					resultInfo = mJsonObject.getString(Field_resultInfo);
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
	}
	/**
	 * 解决返回结果中一个实体的问题
	 *
	 * @param json
	 * @param httpurl
	 * @return
	 */
	public static ResultEntity postCommHttpJson(JsonElement json, String httpurl) {
		// The given JsonElement is posted as the request body.
		String response = HttpUtils.httpPostJson(json, httpurl);
		ResultEntity resultEntity = new ResultEntity();
		int result = ConstantsUtil.resultNull;
		String resultInfo = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					resultInfo = mJsonObject.getString(Field_resultInfo);
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
	}
	/**
	 * 解决业务数据为数组的问题
	 *
	 * @param paramMap
	 * @param httpurl
	 * @param clz
	 * @return
	 */
	public static <T> DatalistResultEntity<T> getDataListHttpInf(
			Map<String, Object> paramMap, String httpurl,
			Class<T> clz) {
		// Sends a GET and turns "obj", a JSON array, into a list of clz instances.
		String response = HttpUtils.httpGet(paramMap, httpurl);
		DatalistResultEntity<T> datalistResultEntity = new DatalistResultEntity<T>();
		int result = ConstantsUtil.resultNull;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult = mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
					// resultFail copies only "msg"; resultSuccess reads paging and "obj"; any
					// other status leaves both the message and the list unset.
					if(result==ConstantsUtil.resultFail)
					{
						datalistResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					}
					else if(result==ConstantsUtil.resultSuccess)
					{
						if (mJsonObject.has(Field_pageIndex)) {
							datalistResultEntity.setPageIndex(Integer.valueOf(mJsonObject.getString(Field_pageIndex)));
						}
						// In this GET variant a missing "pageTotal" is set to 0, while a missing
						// "pageIndex" is left unset.
						if (mJsonObject.has(Field_pageTotal)) {
							datalistResultEntity.setPageTotal(Integer.valueOf(mJsonObject.getString(Field_pageTotal)));
						}
						else
						{
							datalistResultEntity.setPageTotal(0);
						}
						String data = mJsonObject.getString(Field_business);
						// "obj" is read as text and parsed again as an array; if it is not an
						// array, the JSONException is caught below, no list is set and the status
						// stays resultSuccess.
						JSONArray arrayTemp = new JSONArray(data);
						ArrayList<T> dataList = new ArrayList<T>(arrayTemp.length());
						for (int i = 0; i < arrayTemp.length(); i++) {
							T obj = null;
							try {
								obj = clz.newInstance();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							// Each element's JSON text goes to JsonUtil as one clz instance and is
							// appended in array order, so list positions match array positions.
							obj = JsonUtil.convertToObject(clz, arrayTemp.get(i).toString());
							dataList.add(obj);
						}
						datalistResultEntity.setDataList(dataList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		// The status is set last, so it holds whatever was read even when parsing stopped partway.
		datalistResultEntity.setResult(result);
		return datalistResultEntity;
	}

	/**
	 * post请求解决数组的问题
	 *
	 * @param paramMap
	 * @param httpurl
	 * @param clz
	 * @return
	 */
	public static <T> DatalistResultEntity<T> postDataListHttpInf(Map<String, Object> paramMap, String httpurl,
																  Class<T> clz) {
		// Form-POST form of getDataListHttpInf.
		String response = HttpUtils.httpPost(paramMap, httpurl);
		DatalistResultEntity<T> datalistResultEntity = new DatalistResultEntity<T>();
		int result = ConstantsUtil.resultNull;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
					if(result==ConstantsUtil.resultFail)
					{
						datalistResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					}
					else if(result==ConstantsUtil.resultSuccess)
					{
						if (mJsonObject.has(Field_pageIndex)) {
							datalistResultEntity.setPageIndex(Integer.valueOf(mJsonObject.getString(Field_pageIndex)));
						}
						// Unlike the GET variant, a missing "pageTotal" is left unset here rather
						// than set to 0.
						if (mJsonObject.has(Field_pageTotal)) {
							datalistResultEntity.setPageTotal(Integer.valueOf(mJsonObject.getString(Field_pageTotal)));
						}
						String data = mJsonObject.getString(Field_business);
						JSONArray arrayTemp = new JSONArray(data);
						ArrayList<T> dataList = new ArrayList<T>(arrayTemp.length());
						for (int i = 0; i < arrayTemp.length(); i++) {
							T obj = null;
							try {
								obj = clz.newInstance();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							obj = JsonUtil.convertToObject(clz, arrayTemp.get(i).toString());
							dataList.add(obj);
						}
						datalistResultEntity.setDataList(dataList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		datalistResultEntity.setResult(result);
		return datalistResultEntity;
	}

	/**
	 * 解决业务数据为单个实体的问题
	 *
	 * @param paramMap
	 * @param httpurl
	 * @param clz
	 * @return
	 */
	public static <T> OneResultEntity getOneEntityHttpInf(Map<String, Object> paramMap, String httpurl, Class<T> clz) {
		// Sends a GET and converts "obj" into a single clz instance.
		String response = HttpUtils.httpGet(paramMap, httpurl);
		OneResultEntity oneResultEntity = new OneResultEntity();
		int result = ConstantsUtil.resultNull;
		Object o = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
					if(result==ConstantsUtil.resultFail)
					{
						oneResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					}
					else if(result==ConstantsUtil.resultSuccess)
					{
						// On success the whole "obj" text goes to JsonUtil as one clz instance; on
						// failure, any other status or a parse error, the entity stays null.
						String data = mJsonObject.getString(Field_business);
						o = JsonUtil.convertToObject(clz, data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		oneResultEntity.setResult(result);
		// The entity is set even when it is null, so callers check the status before using it.
		oneResultEntity.setEntity(o);
		return oneResultEntity;
	}

	/**
	 * Post请求解决业务数据为单个实体的问题
	 *
	 * @param paramMap
	 * @param httpurl
	 * @param clz
	 * @return
	 */
	public static <T> OneResultEntity postOneEntityHttpInf(Map<String, Object> paramMap, String httpurl,
														   Class<T> clz) {
		// Form-POST form of getOneEntityHttpInf.
		String response = HttpUtils.httpPost(paramMap, httpurl);
		OneResultEntity oneResultEntity = new OneResultEntity();
		int result = ConstantsUtil.resultNull;
		Object o = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
					if(result==ConstantsUtil.resultFail)
					{
						oneResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					}
					else if(result==ConstantsUtil.resultSuccess)
					{
						String data = mJsonObject.getString(Field_business);
						o = JsonUtil.convertToObject(clz, data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		oneResultEntity.setResult(result);
		oneResultEntity.setEntity(o);
		return oneResultEntity;
	}

	/**
	 * Post请求解决业务数据为单个实体的问题,参数为Json
	 *
	 * @param paramMap
	 * @param httpurl
	 * @param clz
	 * @return
	 */
	public static <T> OneResultEntity postOneEntityHttpInfJson(Map<String, Object> paramMap, String httpurl,
															   Class<T> clz) {
		// JsonUtil turns paramMap into JSON, which is posted as the request body.
		String response = HttpUtils.httpPostJson(JsonUtil.convertToJson(paramMap), httpurl);
		OneResultEntity oneResultEntity = new OneResultEntity();
		int result = ConstantsUtil.resultNull;
		Object o = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
					if(result==ConstantsUtil.resultFail)
					{
						oneResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					}
					else if(result==ConstantsUtil.resultSuccess)
					{
						String data = mJsonObject.getString(Field_business);
						o = JsonUtil.convertToObject(clz, data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		oneResultEntity.setResult(result);
		oneResultEntity.setEntity(o);
		return oneResultEntity;
	}



	/**
	 * Post请求解决业务数据为数组的问题,参数为Json
	 *
	 * @param paramMap
	 * @param httpurl
	 * @param clz
	 * @return
	 */
	public static <T> DatalistResultEntity<T>  getDataListHttpInfJson(Map<String, Object> paramMap, String httpurl,
																	  Class<T> clz) {
		// Sends paramMap as a JSON POST body and reads the reply as a paged list.
		String response = HttpUtils.httpPostJson(JsonUtil.convertToJson(paramMap), httpurl);
		DatalistResultEntity<T> datalistResultEntity = new DatalistResultEntity<T>();
		int result = ConstantsUtil.resultNull;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
					if(result==ConstantsUtil.resultFail)
					{
						datalistResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					}
					else if(result==ConstantsUtil.resultSuccess)
					{
						if (mJsonObject.has(Field_pageIndex)) {
							datalistResultEntity.setPageIndex(Integer.valueOf(mJsonObject.getString(Field_pageIndex)));
						}
						if (mJsonObject.has(Field_pageTotal)) {
							datalistResultEntity.setPageTotal(Integer.valueOf(mJsonObject.getString(Field_pageTotal)));
						}
						// Unlike the other list methods, this one also keeps "msg" on success when
						// the reply has it.
						if (mJsonObject.has(Field_resultInfo)) {
							datalistResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
						}
						String data = mJsonObject.getString(Field_business);
						JSONArray arrayTemp = new JSONArray(data);
						ArrayList<T> dataList = new ArrayList<T>(arrayTemp.length());
						for (int i = 0; i < arrayTemp.length(); i++) {
							T obj = null;
							try {
								obj = clz.newInstance();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							obj = JsonUtil.convertToObject(clz, arrayTemp.get(i).toString());
							dataList.add(obj);
						}
						datalistResultEntity.setDataList(dataList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		datalistResultEntity.setResult(result);
		return datalistResultEntity;
	}

	/**
	 * post请求json解决没有返回结果的问题
	 * @param paramMap
	 * @param httpurl
	 * @return
	 */
	public static ResultEntity getResultHttpInfJson(Map<String, Object> paramMap,String httpurl)
	{
		// Sends paramMap as a JSON POST body and reads only the status and message.
		String response = HttpUtils.httpPostJson(JsonUtil.convertToJson(paramMap), httpurl);
		ResultEntity resultEntity = new ResultEntity();
		int result = ConstantsUtil.resultNull;
		String resultInfo = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					resultInfo = mJsonObject.getString(Field_resultInfo);
					String strResult=mJsonObject.getString(Field_result);
					if(strResult!=null)
					{
						result=Integer.valueOf(strResult);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
	}

	public static ResultEntity commHttpInfList(Object obj, String httpurl) {
		// Any object is turned into JSON by JsonUtil and posted as the body.
		String response = HttpUtils.httpPostJson(JsonUtil.convertObjToJson(obj), httpurl);
		ResultEntity resultEntity = new ResultEntity();
		int result = ConstantsUtil.resultNull;
		String resultInfo = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					resultInfo = mJsonObject.getString(Field_resultInfo);
					// getInt takes a numeric status or numeric text; any other value throws a
					// JSONException, which is caught below, so the result stays resultNull.
					result=mJsonObject.getInt(Field_result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = ConstantsUtil.resultNull;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
	}
}
