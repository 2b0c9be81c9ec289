/*
 * Turns JSON request objects into objects with public fields, one per value read. parseJsonObject
 * fills the fields of one instance from one object. The static getGameRequests walks the "data"
 * array of a response body, building and parsing one instance per element. toString prints every
 * parsed field except the raw JSON.
 */
package com.evrania.sdk.facebook.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FbGameRequest {

    public String applicationName;
    public String applicationNamespace;
    public String applicationId;

    public String created_time;
    public String data;
    public String fromUserFbId;
    public String fromUserFbName;
    public String message ;
    public String toUserFbId;
    public String toUserFbName;

    public String requestId ;   // uniqueRequestId 以 "_" 分割後的第一段
    public String uniqueRequestId ;

    // 原始的JSON
    public String originalJson ;


    /**
     * Leaves every field null; getGameRequests uses it and then calls parseJsonObject.
     */
    public FbGameRequest(){
    }

    /**
     * A null argument leaves every field null.
     */
    public FbGameRequest(final JSONObject json){
        parseJsonObject(json);
    }

    /**
     * Missing top-level keys become empty strings, but when "application", "from" or "to" is
     * absent or not an object, its fields keep their earlier values (null on a new instance).
     * Calling this again on the same instance therefore mixes old and new values for those nested
     * fields.
     */
    public void parseJsonObject(final JSONObject myjson){
        if(myjson !=null){

            // Captures the whole input in compact form before any field is read.
            this.originalJson = myjson.toString() ;

            JSONObject application = myjson.optJSONObject("application");
            if(application != null){
                this.applicationName = application.optString("name", "");
                this.applicationNamespace = application.optString("namespace", "");
                this.applicationId = application.optString("id", "");
            }

            this.created_time = myjson.optString("created_time", "");
            this.data = myjson.optString("data", "");

            JSONObject from = myjson.optJSONObject("from");
            if(from != null){
                this.fromUserFbId = from.optString("id", "");
                this.fromUserFbName = from.optString("name", "");
            }

            JSONObject to = myjson.optJSONObject("to");
            if(to != null){
                this.toUserFbId = to.optString("id", "");
                this.toUserFbName = to.optString("name", "");
            }

            this.message = myjson.optString("message", "");

            // Example: id "123_456" splits into ["123","456"], so requestId is "123". An id
            // without "_" gives the whole id, and "_456" gives "". An empty id skips the split and
            // leaves requestId unchanged.
            this.uniqueRequestId = myjson.optString("id", "");
            if(this.uniqueRequestId!=null && !"".equals(this.uniqueRequestId)){
                String[] tempArray = this.uniqueRequestId.split("_");
                // The length check matters because split drops trailing empty strings:
                // "_".split("_") yields an empty array, and indexing it would throw.
                if(tempArray != null && tempArray.length > 0){
                    this.requestId = tempArray[0];
                }
            }

        }
    }

    /**
     * Null fields print as "null".
     */
    @Override
    public String toString () {

        StringBuffer sb = new StringBuffer();
        sb.append("Request:[");
        sb.append("applicationName=" + this.applicationName + ",");
        sb.append("applicationNamespace=" + this.applicationNamespace + ",");
        sb.append("applicationId=" + this.applicationId + ",");
        sb.append("created_time=" + this.created_time + ",");
        sb.append("data=" + this.data + ",");
        sb.append("fromUserFbId=" + this.fromUserFbId + ",");
        sb.append("fromUserFbName=" + this.fromUserFbName + ",");
        sb.append("message=" + this.message + ",");
        sb.append("toUserFbId=" + this.toUserFbId + ",");
        sb.append("toUserFbName=" + this.toUserFbName + ",");
        sb.append("requestId=" + this.requestId + ",");
        sb.append("uniqueRequestId=" + this.uniqueRequestId);
        sb.append("]");

        return sb.toString();
    }

    /**
     * Never returns null: a null input or a body without a "data" array yields an empty list. Any
     * exception, such as malformed JSON, is printed and ends parsing. The list then holds the
     * requests added so far. For example, a "data" array holding two objects and then a number
     * gives two requests.
     */
    public static ArrayList<FbGameRequest> getGameRequests(final String json){
        ArrayList<FbGameRequest> gameRequests = new ArrayList<FbGameRequest>();
        if(json!=null){
            try {
                JSONArray arr = new JSONObject(json).optJSONArray("data");
                FbGameRequest req = null;
                JSONObject temp = null;
                if(arr != null){
                    for (int i = 0, len = arr.length(); i < len; i++) {
                        // Throws if the element is not a JSON object, which ends the loop through
                        // the catch below.
                        temp = arr.getJSONObject(i);
                        if(temp != null){
                            req = new FbGameRequest();
                            req.parseJsonObject(temp);
                            gameRequests.add(req);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gameRequests;
    }
}
