/*
 * Wraps SOAP service calls behind three request helpers that all follow the same path. The
 * parameter map is turned into a JSONObject through Jackson, sent by SoapWebServiceUtils as the
 * single property modelJson, and the reply string is parsed as a JSON object whose result code
 * fills a result entity. commHttpInf keeps resultInfo as plain text, while getOneEntityHttpInf and
 * getDataListHttpInf decode it into the given class on success. No reply leaves the code at
 * ConstantsUtil.resultNull, and errors are printed rather than thrown, so callers must check the
 * returned result code.
 */
package com.nordavel.inspection.logic;

import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.ResultEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoapWebServiceInterface {

    // 返回值字段
    public static final String Field_result = "result";
    /**
     * Keys read from the reply; resultInfo carries a message or, after a success code, the JSON
     * text of the payload.
     */
    public static final String Field_resultInfo = "resultInfo";
    public static final String Field_pageIndex = "pageIndex";
    public static final String Field_pageSum = "pageSum";
    public static final String Field_msg = "msg";

    /**
     * Serializes any bean with Jackson, then reparses the text as an org.json JSONObject; returns
     * null if either step fails, so a bean that serializes to a JSON array or plain value also
     * gives null.
     */
    private static JSONObject userInfoToJson(Object mObject) {
        JSONObject json = null;
        try {
            ObjectMapper objectMapper=new ObjectMapper();
            String result = objectMapper.writeValueAsString(mObject);
            json = new JSONObject(result);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same Jackson to org.json round trip for the request parameters; the result is null when
     * serialization or parsing fails.
     */
    private static JSONObject objToJson(Map<String, Object> paramsMap) {
        JSONObject json = null;
        try {
            ObjectMapper objectMapper=new ObjectMapper();
            String resultJsonData=objectMapper.writeValueAsString(paramsMap);
            json = new JSONObject(resultJsonData);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Counterpart for collections and arrays: JSONArray accepts only text that starts with '[', so
     * anything else ends as null.
     */
    public static JSONArray listToJson(Object mObject) {
        JSONArray json = null;
        try {
            ObjectMapper objectMapper=new ObjectMapper();
            String resultJsonData=objectMapper.writeValueAsString(mObject);
            json = new JSONArray(resultJsonData);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 公共WebService请求接口(一般新增修改删除接口)
     *
     * @param paramsMap
     * @param methodName
     * @return
     */
    public static ResultEntity commHttpInf(Map<String, Object> paramsMap, String methodName) {
        // The whole map travels as one JSON string, not as separate SOAP parameters.
        JSONObject mJSONObject = SoapWebServiceInterface.objToJson(paramsMap);
        String response = null;
        try {
            response = SoapWebServiceUtils.getStringResponseData("modelJson",
                    methodName, mJSONObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ResultEntity resultEntity = new ResultEntity();
        // resultNull stays the outcome unless a reply arrives and parses far enough to read the
        // code.
        int result = ConstantsUtil.resultNull;
        String resultInfo = null;
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                if (mJsonObject != null) {
                    // resultInfo is read before result, so a reply without resultInfo throws first
                    // and the entity keeps resultNull with null info.
                    resultInfo = mJsonObject.getString(Field_resultInfo);
                    result = mJsonObject.getInt(Field_result);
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
     * 单个实体返回接口(登陆，获取)
     *
     * @param paramsMap  参数
     * @param methodName 接口名称
     * @param clz        实体类型
     * @return
     */
    public static <T> OneResultEntity getOneEntityHttpInf(Map<String, Object> paramsMap, String methodName,
                                                          Class<T> clz) {
        JSONObject mJSONObject = SoapWebServiceInterface.objToJson(paramsMap);
        String response = null;
        try {
            response = SoapWebServiceUtils.getStringResponseData("modelJson",
                    methodName, mJSONObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OneResultEntity oneResultEntity = new OneResultEntity();
        int result = ConstantsUtil.resultNull;
        Object entity = null;
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                if (mJsonObject != null) {
                    // The code is stored before any field is read, so if resultInfo or msg is
                    // missing the caught exception still leaves the real code in the entity. Codes
                    // other than fail and success return with a null entity and no info.
                    result = mJsonObject.getInt(Field_result);
                    if (result == ConstantsUtil.resultFail) {//失败
                        oneResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
                        oneResultEntity.setMsg(mJsonObject.getString(Field_msg));
                    } else if (result == ConstantsUtil.resultSuccess) {//成功
                        // On success, the text of resultInfo goes to JsonUtil.convertToObject to
                        // become an instance of clz.
                        String data = mJsonObject.getString(Field_resultInfo);
                        entity = JsonUtil.convertToObject(clz, data);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            result = ConstantsUtil.resultNull;
        }
        oneResultEntity.setResult(result);
        oneResultEntity.setEntity(entity);
        return oneResultEntity;
    }


    /**
     * 数组实体返回公共接口(查询所有)
     *
     * @param paramsMap  参数
     * @param methodName 接口名字
     * @param clz        实体类
     * @return
     */
    public static <T> DatalistResultEntity<T> getDataListHttpInf(Map<String, Object> paramsMap, String methodName,
                                                                 Class<T> clz) {
        JSONObject mJSONObject = SoapWebServiceInterface.objToJson(paramsMap);
        String response = null;
        try {
            response = SoapWebServiceUtils.getStringResponseData("modelJson",
                    methodName, mJSONObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        DatalistResultEntity<T> datalistResultEntity = new DatalistResultEntity<T>();
        int result = ConstantsUtil.resultNull;
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                if (mJsonObject != null) {
                    result = mJsonObject.getInt(Field_result);
                    if (result == ConstantsUtil.resultFail) {//失败
                        datalistResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
                    } else if (result == ConstantsUtil.resultSuccess) {//成功
                        // Paging fields are optional; when present, each is read as text and
                        // parsed with Integer.valueOf, so it must be plain decimal digits.
                        if (mJsonObject.has(Field_pageIndex)) {
                            datalistResultEntity.setPageIndex(Integer.valueOf(mJsonObject.getString(Field_pageIndex)));

                        }
                        if (mJsonObject.has(Field_pageSum)) {
                            datalistResultEntity.setPageTotal(Integer.valueOf(mJsonObject.getString(Field_pageSum)));

                        }
                        String data = mJsonObject.getString(Field_resultInfo);
                        // resultInfo must hold the text of a JSON array, and each element is
                        // converted on its own, so the list keeps the server's order and length.
                        // For example, "[{...},{...}]" gives a list of two entries.
                        JSONArray arrayTemp = new JSONArray(data);
                        ArrayList<T> dataList = new ArrayList<T>(arrayTemp.length());
                        for (int i = 0; i < arrayTemp.length(); i++) {
                            T aTemp = null;
                            try {
                                aTemp = clz.newInstance();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            // The value JsonUtil returns replaces the instance created above, and
                            // it is added to the list even when it is null.
                            aTemp = JsonUtil.convertToObject(clz,
                                    arrayTemp.get(i).toString());
                            dataList.add(aTemp);
                        }
                        datalistResultEntity.setDataList(dataList);
                    }
                }
            } catch (JSONException e) {
                // A failure partway through leaves the data list unset, but keeps the code and any
                // paging values already stored.
                e.printStackTrace();
            }
        } else {
            result = ConstantsUtil.resultNull;
        }
        datalistResultEntity.setResult(result);
        return datalistResultEntity;
    }

}
