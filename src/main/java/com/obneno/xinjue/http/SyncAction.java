/*
 * Turns each server operation into one method: the method fills a parameter map, hands it with a
 * fixed endpoint to a new HttpCaller, calls doPost and then reads the ResponseResult. Every
 * returned map first receives status and msg from that result. Only when the code equals SUCCESS
 * is the body parsed with org.json, into extra entries such as strings, Integers, lists of bean
 * objects or charting-library entries. Most methods that parse a body return null when it is not
 * valid JSON, a few keep the status-only map, and methods that parse nothing never return null.
 * The Context given to the constructor is the only instance state and is shared by every request.
 */
package com.obneno.xinjue.http;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.obneno.xinjue.bean.AdvertsInfo;
import com.obneno.xinjue.bean.AppealProInfo;
import com.obneno.xinjue.bean.CompanyInvoiceBill;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.CustomerService;
import com.obneno.xinjue.bean.CustomizedRecordInfo;
import com.obneno.xinjue.bean.DepositWarehouse;
import com.obneno.xinjue.bean.DepositWarehouseProduct;
import com.obneno.xinjue.bean.GroupBoxInfo;
import com.obneno.xinjue.bean.GroupProductInfo;
import com.obneno.xinjue.bean.Help;
import com.obneno.xinjue.bean.HotProduct;
import com.obneno.xinjue.bean.LogiticsDetailBean;
import com.obneno.xinjue.bean.MoreItemInfo;
import com.obneno.xinjue.bean.MyBankCardBean;
import com.obneno.xinjue.bean.Notice;
import com.obneno.xinjue.bean.OrderInfo;
import com.obneno.xinjue.bean.OrderItemInfo;
import com.obneno.xinjue.bean.PosalDetailInfo;
import com.obneno.xinjue.bean.ProductBrandInfo;
import com.obneno.xinjue.bean.ProductInfo;
import com.obneno.xinjue.bean.ProjectTypeInfo;
import com.obneno.xinjue.bean.ProposalManage;
import com.obneno.xinjue.bean.ReceiptItemInfo;
import com.obneno.xinjue.bean.ReceivableCompany;
import com.obneno.xinjue.bean.ReserveItemInfo;
import com.obneno.xinjue.bean.ReservedItem;
import com.obneno.xinjue.bean.TechnicsInfo;
import com.obneno.xinjue.bean.Workmate;
import com.obneno.xinjue.util.SharedPrefsUtil;
import com.obneno.xinjue.util.TDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncAction {
    /**
     * Set once by the constructor and never reassigned. It is handed to each HttpCaller, to
     * TDevice for the device id and to SharedPrefsUtil for the stored token, so one instance uses
     * one Context for its whole life.
     */
    private Context context = null;
    /**
     * The Context is stored first because getLocalMacAddress reads the Wi-Fi service through it.
     * The address found is only written to the debug log under TAG and is not kept, so every new
     * instance repeats the lookup, including the file read in getEthMac when Wi-Fi yields nothing.
     */
    public SyncAction(Context _context) {  
        this.context = _context;   
        String macAddr = getLocalMacAddress();
        Log.d(TAG, "MAC :" + macAddr);
    } 
    
    public String getLocalMacAddress() {
		// The Wi-Fi service is fetched from the Context on each call; the cast relies on
		// getSystemService returning a WifiManager for WIFI_SERVICE.
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		// getMacAddress is called up to three times. Only a null or empty value falls through to
		// getEthMac, so any non-empty Wi-Fi string is returned unchanged. For example, an empty
		// Wi-Fi value makes the result whatever getEthMac reads from the first line of its file.
		return (wi.getMacAddress() != null && wi.getMacAddress().length() > 0) 
				? wi.getMacAddress() : getEthMac();
	}
	
	public String getEthMac() {
		// Starts as the empty string, so a failed open or read returns "" rather than null. A file
		// that opens but is empty makes readLine return null, and that null then becomes the
		// result.
		String macSerial = "";
		String strPath = "sys/class/net/eth0/address";
		BufferedReader reader = null;
		try {
			// Only the first line is read; anything after it in the file is ignored.
			reader = new BufferedReader(new FileReader(strPath));
			macSerial = reader.readLine();
		} catch (Exception e) {
			// Any exception from opening or reading is caught, not just IOException. It is logged
			// together with the path, and the method still returns the current macSerial.
			Log.e(TAG, "open " + strPath + " failed : " + e);
		} finally {
			// The reader is closed in finally, so the file handle is released whether or not the
			// read succeeded. It stays null when the FileReader constructor failed, which this
			// check covers.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// A failure while closing is only logged and does not change the value already
					// read.
					Log.e(TAG, "close " + strPath + " failed : " + e);
				}
			}
		}
		return macSerial;
	}  

    /**
     * Log tag used by the constructor and getEthMac. As a static constant it is already set when
     * the constructor runs, even though it is declared below it.
     */
    private static final String TAG = "SyncAction";  
      
    /**
     * Result code that marks a successful call. Each method compares getResultCode() against it
     * with equalsIgnoreCase, so only the exact string "1" passes, and a null code simply fails the
     * test without throwing.
     */
    public  static final String SUCCESS= "1";  
    
    /**
     * 登陆方法
     * 
     * @param account 账号
     * @param password 密码
     * @return {status:登录状态; msg:描述信息; msgCode:描述码; 以及登录用户信息}
     */
    public Map<String, Object> login(String account, String password){
        
        // The stored device token is read through SharedPrefsUtil, with both name arguments set to
        // deviceToken and a null default. When nothing is stored, the deviceToken parameter is
        // sent as null.
        String device_token=SharedPrefsUtil.getValue(context, "deviceToken", "deviceToken", null);
       
		// The device identifier from TDevice is sent as macId. appBindAccount sends the same
		// value, so both requests identify the device the same way.
		String macId=TDevice.getDeviceID(context);
		
        // Filled in two stages: the status entries first, and the user fields only after a
        // successful code and a parseable body.
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appLogin";
        // The account and password go out under the keys account and pwd, next to the token and
        // device id, exactly as passed in.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", account); 
        params.put("pwd", password);
        params.put("deviceToken", device_token);
        params.put("macId", macId);
        
        // A new HttpCaller is built per call from the Context, the parameters and the endpoint.
        // The result is read only after doPost has been called, so post-then-getRespResult is the
        // order every method here follows.
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        // status, msg and msgCode are copied before the success check. A rejected login therefore
        // still returns them, and the caller can show msg or branch on msgCode.
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        responseMap.put("msgCode", result.getResultMsgCode());
        
        // SUCCESS holds "1", so only a result code of exactly "1" reaches the parsing. Any other
        // code, or a null one, returns the three status entries alone.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                // The body must be one flat JSON object. Each user field is read with optString,
                // so a missing field becomes an empty string rather than an error, and a field
                // sent as a number is stored as its text.
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // userType, memberId and userLevel land in the map as strings, the same type
                    // the other methods take for userLevel, id and similar arguments.
                    responseMap.put("userType", allTableObject.optString("userType"));                  
                    responseMap.put("memberId", allTableObject.optString("memberId"));
                    responseMap.put("userLevel", allTableObject.optString("userLevel"));
                    responseMap.put("headImg", allTableObject.optString("headImg"));
                    responseMap.put("email", allTableObject.optString("email"));
                    responseMap.put("companyName",allTableObject.optString("companyName"));
                    responseMap.put("mobile", allTableObject.optString("mobile"));
                    responseMap.put("customerName", allTableObject.optString("customerName"));
                    responseMap.put("custId", allTableObject.optString("custId"));
                    responseMap.put("bindCode", allTableObject.optString("bindCode"));
                    responseMap.put("imToken", allTableObject.optString("imToken"));
                                               
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON throws JSONException. The catch prints the trace
                // and discards the whole map, status included, so login returns null and callers
                // must test for null before reading status.
                responseMap = null;
            }
           
        }
         
        return responseMap; 
    }
    
    /**
     * 获取账号信息
     * 
     * @return {status:状态; msg:描述信息}
     */
    public Map<String, Object> getAccountInfo(String userinfoId, String sessionId) {
        
        // Carries status and msg. It becomes null when the body cannot be parsed as a JSON object.
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/MyInfo/getCustomersList";
        Map<String, Object> params = new HashMap<String, Object>();
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                    // ReturnData must be an object holding an array named spName. If either is
                    // missing or of another type, optJSONObject and optJSONArray return null and
                    // the checks stop the walk without an exception.
                    JSONObject returnDataObj = allTableObject.optJSONObject("ReturnData");
                    if (returnDataObj != null) {
                        JSONArray spNameArray = returnDataObj.optJSONArray("spName");
                        if (spNameArray != null && spNameArray.length() > 0) {
                            spNameArray.optJSONObject(0);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable body makes the method return null instead of the status map.
                responseMap = null;
            }
           
        }
        
        return responseMap;
    }
    
    /**
     * 获取软件版本号
     * 
     * @return {status:状态; msg:描述信息; appVersion:版本号}
     */
    public Map<String, Object> getAppVersion() {
        
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/TospurApp/GetAppVersion";
        // No parameters are sent for this request, so the map stays empty.
        Map<String, Object> params = new HashMap<String, Object>();
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        // status and msg are set before the body is examined, so they are present whatever the
        // outcome.
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                // ReturnData is read with optString, so the version arrives as text. A missing key
                // yields an empty appVersion rather than an exception, and a numeric value is
                // turned into its string form.
                String appVersion=allTableObject.optString("ReturnData");
                responseMap.put("appVersion", appVersion);

            } catch (JSONException e) {
                // Unlike most methods here, a JSON error only prints the trace: the map survives
                // with status and msg but without appVersion.
                e.printStackTrace();
            }
           
        }
        return responseMap;
    }

    
  //首页请求热搜与社搜信息
    public Map<String, Object> appResHotAndHistory(String id,String pageSize,String pageNo) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // Filled in server order and put into the map only on success. It starts empty, so a
        // successful reply without a res array still yields an empty hotProList.
        List<HotProduct>itemList=new ArrayList<HotProduct>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResHotAndHistory";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // The id and the paging values are passed through as the strings given; this method
        // neither parses nor range-checks them.
        params.put("id", id);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // historySearch is copied with optString and stored as text. If the server
                    // sends an array or object, the map receives its JSON text rather than a list.
                    responseMap.put("historySearch", allTableObject.optString("historySearch")); 
                    
                    // res must be an array of product objects. If it is missing or not an array,
                    // optJSONArray returns null and the loop is skipped.
                    JSONArray hotProArray = allTableObject.optJSONArray("res");                  
                    if (hotProArray != null && hotProArray.length() > 0) {
                        for (int i = 0; i < hotProArray.length(); i++) {
                            // optJSONObject returns null for an element that is not an object. The
                            // HotProduct is still created and added empty, so the list keeps one
                            // entry per server element, in the same order.
                            JSONObject hotProObj = hotProArray.optJSONObject(i);
                            HotProduct hotPro=new HotProduct();
                            if (hotProObj != null) {   
                                // Each field is copied as text with optString, price and stock
                                // included, so numbers arrive as strings and missing fields as
                                // empty strings.
                                hotPro.setIpath(hotProObj.optString("ipath"));
                                hotPro.setProductName(hotProObj.optString("productName"));
                                hotPro.setPrice(hotProObj.optString("price"));
                                hotPro.setStock(hotProObj.optString("stock"));
                                hotPro.setHotSale(hotProObj.optString("hotSale"));
                                }
                            itemList.add(hotPro);
                            }
                        }
                    //添加额外字段
                    responseMap.put("hotProList", itemList);

                    
                }
 
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that cannot be parsed discards the map, so the caller receives null
                // rather than a partial result.
                responseMap = null;
            }
           
        }
        
        return responseMap;
    }
    
    //显示热搜或社搜结果
    public Map<String, Object> appRespConditionProduct(String productName,String id,
    		String cusId,String userType,String minStock,String maxStock,
    		String minPrice,String maxPrice,String minProdTime,String maxProdTime,String productCateId,
    		String brandId,String deliTime,String serviceRangeId,String label,String pageSize,String pageNo,String proposalId,String priceType,String hotSale) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // ProductInfo entries built from res, one per array element, stored under productList on
        // success.
        List<ProductInfo>itemList=new ArrayList<ProductInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appRespConditionProduct";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Twenty filter values are passed through as given. Each is put even when null, since
        // HashMap accepts null values; what a null or empty filter means is left to the server.
        params.put("id", id);
        params.put("productName", productName);
       
        // The userType argument goes out under the key userLevel, so a change to either name has
        // to keep this mapping.
        params.put("userLevel", userType);
        params.put("cusId", cusId);
        params.put("minStock", minStock);
        params.put("maxStock", maxStock);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("minProdTime", minProdTime);
        params.put("maxProdTime", maxProdTime);
        params.put("productCateId", productCateId);
        params.put("brandId", brandId);
        params.put("deliTime", deliTime);
        params.put("serviceRangeId", serviceRangeId);
        params.put("label", label);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        params.put("proposalId", proposalId);
        params.put("priceType", priceType);
        params.put("hotSale", hotSale);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // proposalId is echoed back from the body as text and is empty when the server
                    // sends none.
                    responseMap.put("proposalId", allTableObject.optString("proposalId")); 
                    // count is read with optInt and stored as an Integer, not a String. A missing
                    // or non-numeric count becomes 0, while a numeric string such as "12" is
                    // converted to 12.
                    responseMap.put("count", allTableObject.optInt("count")); 
                    JSONArray hotProArray = allTableObject.optJSONArray("res");                  
                    if (hotProArray != null && hotProArray.length() > 0) {
                        for (int i = 0; i < hotProArray.length(); i++) {
                            JSONObject hotProObj = hotProArray.optJSONObject(i);
                            ProductInfo hotPro=new ProductInfo();
                            // A fresh label list is made for every product, so products never
                            // share one list. It stays empty when the element is null or has no
                            // labelName array.
                            List<MoreItemInfo> labelList = new ArrayList<MoreItemInfo>();
                            if (hotProObj != null) {   
                            	// productId is read with optInt and default 0, so a missing id
                            	// gives 0.
                            	hotPro.setProductId(hotProObj.optInt("productId", 0));
                                hotPro.setIpath(hotProObj.optString("ipath"));
                                hotPro.setProductName(hotProObj.optString("productName"));
                                hotPro.setPrice(hotProObj.optString("price"));
                                hotPro.setStock(hotProObj.optString("stock"));//库存
                                // contributePrice falls back to price when it is empty or missing.
                                // {"price":"12.5"} gives contributePrice "12.5", while
                                // {"price":"12.5","contributePrice":"10"} gives "10". optString
                                // never returns null here, and TextUtils.isEmpty treats "" as
                                // empty.
                                String contributePrice = hotProObj.optString("contributePrice");
                                if(!TextUtils.isEmpty(contributePrice)){
                                    hotPro.setContributePrice(hotProObj.optString("contributePrice"));
                                }else{
                                    hotPro.setContributePrice(hotProObj.optString("price"));
                                }	                              
                                hotPro.setCustomerCycle(hotProObj.optString("customerCycle"));
                                hotPro.setProposalStatus(hotProObj.optString("proposalStatus")); 
                                hotPro.setProductCode(hotProObj.optString("productCode")); 
                                // labelName is expected as an array of objects, each with id and
                                // labelName. If it is a plain string, optJSONArray returns null
                                // and the product gets an empty label list.
                                JSONArray labelArray = hotProObj.optJSONArray("labelName");
                                if (labelArray != null && labelArray.length() > 0) {  
                                    for (int j = 0; j < labelArray.length(); j++) {   
                                    	JSONObject labelObj = labelArray.optJSONObject(j);              
	                                    MoreItemInfo labelInfo = new MoreItemInfo();
	                                    if (labelObj != null) {   
	                                    	// Each label becomes a MoreItemInfo, with its key from
	                                    	// id (default 0) and its value from labelName. A null
	                                    	// element still adds an empty MoreItemInfo, keeping
	                                    	// the label count equal to the array length.
	                                    	labelInfo.setKey(labelObj.optInt("id", 0));
	                                        labelInfo.setValue(labelObj.optString("labelName"));
	                                    }                            
	                                    labelList.add(labelInfo);
                                    }
                                }
                                // The label list is attached only inside the non-null branch, so a
                                // null element leaves its ProductInfo without one.
                                hotPro.setLabelName(labelList); 
                                }
                            // The ProductInfo is added even when its element was null, so
                            // productList has exactly one entry per res element.
                            itemList.add(hotPro);
                            }
                        }
                    //添加额外字段
                    responseMap.put("productList", itemList);

                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the partly filled map is dropped and null is returned.
                responseMap = null;
            }
           
        }           
        return responseMap;
    }
    
    
    //初进首页加载客户信息
    public Map<String, Object> appShowCustomer(String id) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
     
        // Flat list of customers across all letter groups, in the order the groups and their
        // members arrive.
        List<CustomerInfo>itemList=new ArrayList<CustomerInfo>();
       
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appShowCustomer";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Only id is sent for this request.
        params.put("id", id);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    
                    // list is an array of groups, each holding a group letter under eleph and an
                    // array of customers under res.
                    JSONArray rcArray = allTableObject.optJSONArray("list");                  
                    
                    // The null test sits in the loop condition, so a missing list ends the loop at
                    // once and customerList is put empty.
                    for (int i = 0; rcArray != null && i < rcArray.length(); i++) {
                        JSONObject rcObj = rcArray.optJSONObject(i);
                        // 分组字母
                        String eleph = rcObj.optString("eleph");
                        // 该分组下的客户
                        JSONArray resArray = rcObj.optJSONArray("res");
                        if (resArray != null && resArray.length() > 0) {
                            for (int j = 0; j < resArray.length(); j++) {                          
                                JSONObject resObj = resArray.optJSONObject(j);
                                CustomerInfo customer=new CustomerInfo();
                                if (resObj != null) {         
                                	// Every customer in a group gets that group's eleph as its
                                	// sort letter, which flattens the groups.
                                	// [{"eleph":"A","res":[c1,c2]},{"eleph":"B","res":[c3]}]
                                	// yields c1 and c2 with A, then c3 with B.
                                	customer.setSortLetters(eleph);
                                	// cusId is an int with default 0. lat and lng are kept as text
                                	// in latitude and longitude, without being parsed as numbers.
                                	customer.setCusId(resObj.optInt("cusId", 0));
                                	customer.setCompanyName(resObj.optString("companyName"));
                                	customer.setUserName(resObj.optString("userName"));
                                	customer.setMobile(resObj.optString("mobile"));    
                                	customer.setLatitude(resObj.optString("lat"));
                                	customer.setLongitude(resObj.optString("lng"));
                                	customer.setProposalId(resObj.optString("proposalId"));
                                	// count and userLevel are kept as strings, as are proposalId
                                	// and the contact fields.
                                	customer.setCount(resObj.optString("count"));
                                	customer.setUserLevel(resObj.optString("userLevel"));
                                    }
                                // A null customer element still adds an empty CustomerInfo, which
                                // also has no sort letter.
                                itemList.add(customer);
                               }
                           }
         
                         }  
                    }
                    //添加额外字段
                    responseMap.put("customerList", itemList);
                
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable body returns null in place of the status map.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
  //某一预约项目详情中的某一商品信息的获取
    public Map<String, Object> appRespProposalDetail(String proposalId,String pageSize,String pageNo,String type) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // One PosalDetailInfo per element of res, null elements included.
        List<PosalDetailInfo>itemList=new ArrayList<PosalDetailInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appRespProposalDetail";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proposalId", proposalId);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        // type is passed through unchanged, together with the proposal id and the paging values.
        params.put("type", type);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    
                    // The products are in res. When res is missing or empty, the loop is skipped
                    // but the list is still put below.
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            PosalDetailInfo itemInfo=new PosalDetailInfo();
                            if (resProObj != null) {    
                                // productId is an int with default 0; price, productNum and the
                                // remaining fields stay text.
                                itemInfo.setProductId(resProObj.optInt("productId", 0));
                                itemInfo.setIpath(resProObj.optString("ipath"));
                                itemInfo.setProductName(resProObj.optString("productName"));   
                                itemInfo.setPrice(resProObj.optString("price"));
                                itemInfo.setProductNum(resProObj.optString("productNum"));
                                itemInfo.setBrand(resProObj.optString("brand"));
                                itemInfo.setProductCode(resProObj.optString("productCode"));
                                // reserveStatus is kept as text for each product separately.
                                itemInfo.setReserveStatus(resProObj.optString("reserveStatus"));
                                }
                            // Added even for null elements, so positions match the server array.
                            itemList.add(itemInfo);
                            }

                         }
                    //添加额外字段
                    responseMap.put("cusName", allTableObject.optString("cusName"));
                    // cusName and companyName come from the top level of the body, not from the
                    // products, and are set even when res is empty.
                    responseMap.put("companyName", allTableObject.optString("companyName"));
                    // posalDetailList is put under this key whether or not any product was found.
                    responseMap.put("posalDetailList", itemList);
                }
                                                                           
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the whole map, status included, is replaced by null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    //某一预约项目详情中的某一商品信息的获取（组套详情）
    public Map<String, Object> appRespGroupProposalDetail(String productIds) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResGroupProposal";    
        // Accumulates one text line per component. It starts empty and is put into the map only
        // when the comment array has items.
        String comment="";
        Map<String, Object> params = new HashMap<String, Object>();
        // The productIds argument is sent under the key prposProdId.
        params.put("prposProdId", productIds);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();
        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // groupName is copied before the components are read, so it stays in the map
                    // even when a later component fails.
                    responseMap.put("groupName", allTableObject.optString("groupName"));
            
                    // The components are in an array under comment. The comment entry is put only
                    // when this array has at least one element, so callers must allow the key to
                    // be absent.
                    JSONArray resProArray = allTableObject.optJSONArray("comment");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                        	JSONObject resProObj = resProArray.optJSONObject(i);
                            
                            // getString throws JSONException when prodVersion or prodCount is
                            // missing. Each line is prodVersion, three tabs, prodCount and " pic".
                            // [{"prodVersion":"V1","prodCount":"3"},{"prodVersion":"V2","prodCount":"5"}]
                            // gives "V1\t\t\t3 pic\nV2\t\t\t5 pic\n", with a trailing newline.
                            String itemInfo=resProObj.getString("prodVersion")+"\t\t\t"+resProObj.getString("prodCount")+" pic";    
                           comment=comment+itemInfo+"\n";
                           // The whole text so far is logged on each pass, so n components log n
                           // ever longer strings.
                           Log.d("取到*****************",comment);
                            }
                    //添加额外字段
                    responseMap.put("comment", comment);
                    }
                }
            } catch (JSONException e) {
                // A JSON error here keeps the map. status, msg and possibly groupName survive, and
                // comment is missing because it is put only after the loop completes.
                e.printStackTrace();
            }
           
        }

        return responseMap;
    }
    
    //某一预约项目详情中的某一商品信息的获取（套版详情）
    public Map<String, Object> appProManageDetail(String proposalId,String userLevel,String type) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appProManageDetail";    
        String comment="";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proposalId", proposalId);
        params.put("userLevel", userLevel);
        // userLevel and type are passed through unchanged with the proposal id.
        params.put("type", type);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();
        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // groupName and the box and statistic fields are copied as text; missing ones
                    // become empty strings.
                    responseMap.put("groupName", allTableObject.optString("groupName"));
                    //套版
                    responseMap.put("price", allTableObject.optString("price"));
                    responseMap.put("count", allTableObject.optString("count"));
                    responseMap.put("boxDetail", allTableObject.optString("boxDetail"));
                    responseMap.put("activeName", allTableObject.optString("activeName"));
                    //统计信息
                    responseMap.put("boxSize", allTableObject.optString("boxSize"));
                    responseMap.put("boxSpec", allTableObject.optString("boxSpec"));
                    responseMap.put("projectType", allTableObject.optString("projectType"));
                    responseMap.put("totalPrice", allTableObject.optString("totalPrice"));
                    // reserveStatus is read from the top level here, one value for the whole set.
                    responseMap.put("reserveStatus", allTableObject.optString("reserveStatus"));

                    // Component lines are built as in appRespGroupProposalDetail, and comment is
                    // again put only when this array is non-empty.
                    JSONArray resProArray = allTableObject.optJSONArray("comment");   
                
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                        	JSONObject resProObj = resProArray.optJSONObject(i);
                            
                            // A component missing prodVersion or prodCount throws, so comment is
                            // left out of the map.
                            String itemInfo=resProObj.getString("prodVersion")+"\t\t\t"+resProObj.getString("prodCount")+" pic";    
                           comment=comment+itemInfo+"\n";
                           Log.d("取到*****************",comment);
                            }
                    //添加额外字段
                    responseMap.put("comment", comment);
                    }
                }
            } catch (JSONException e) {
                // JSON errors keep the map, with whatever top-level fields had already been put.
                e.printStackTrace();
            }
           
        }

        return responseMap;
    }
    
    
    //新增预约组套(快捷预约)
    public Map<String, Object> appAddGroupProposal(String id,String proposalOrder,String cusId,String count,String projectId,String userLevel,
    		String boxId,String tCustomer,String deliProductTime,String defTime,String projectSc,String proposalId,String activeName,String msg,String email) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAddGroupProposal";
        
        // Fifteen values are passed through unchanged, each under a key equal to its argument
        // name.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("proposalOrder", proposalOrder);
        params.put("cusId", cusId);    
        params.put("count", count);
        params.put("projectId", projectId);
        params.put("userLevel", userLevel);
        params.put("boxId", boxId);
        params.put("tCustomer", tCustomer);
        params.put("deliProductTime", deliProductTime);
        params.put("defTime", defTime);
        params.put("projectSc", projectSc);      
        params.put("proposalId", proposalId);
        params.put("activeName", activeName);
        params.put("msg", msg);
        params.put("email", email);
     
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();
        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // The proposalId from the reply is returned as text and is empty when the
                    // server omits it.
                    responseMap.put("proposalId", allTableObject.optString("proposalId"));

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON turns the result into null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
   //某一预约项目详情中的添加商品
    public Map<String, Object> appAddProposal(String cusId,String productId,String count,String proposalId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appUpdateProposal";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Four values are sent: customer, product, count and the proposal id.
        params.put("cusId", cusId);
        params.put("productId", productId);
        params.put("count", count);
        params.put("proposalId", proposalId);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // The reply carries a proposalId and an amount, both kept as strings.
                    responseMap.put("proposalId", allTableObject.optString("proposalId"));
                    responseMap.put("amount", allTableObject.optString("amount"));

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Parsing errors make the method return null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    //删除预约项目列表中选中项
    public Map<String, Object> appDeleteProposalProduct(String productId,String proposalId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appDeleteProposalProduct";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // productId and proposalId are the only parameters.
        params.put("productId", productId);
        params.put("proposalId", proposalId);
 
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body is parsed on success, so the caller decides from status and msg alone, and this
        // map is never replaced by null.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
          

        }

        return responseMap;
    }
    
    //新增或修改客户信息
    public Map<String, Object> appAddCustomer(CustomerInfo customerInfo) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAddCustomer";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Eight values are read from customerInfo, so it must be non-null. Each getter's value is
        // sent as is, nulls included.
        params.put("companyName", customerInfo.getCompanyName());
        params.put("userName", customerInfo.getUserName());
        params.put("mobile", customerInfo.getMobile());
        // The email value is sent under the key eamil, matching the getter getEamil.
        params.put("eamil", customerInfo.getEamil());
        params.put("address", customerInfo.getAddress());
        params.put("businessLicence", customerInfo.getBusinessLicence());
        params.put("taxReg", customerInfo.getTaxReg());
        params.put("orgnCode", customerInfo.getOrgnCode());        
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // memberId from the reply is the only extra entry and is kept as text.
                    responseMap.put("memberId", allTableObject.optString("memberId"));

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable reply makes the method return null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
  //修改密码
    public Map<String, Object> appChangePwd(String id,String userType,String oldPwd,String newPwd) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appChangePwd";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // id and userType go out with both passwords, unchanged.
        params.put("id", id);
        params.put("userType", userType);
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        // The reply body is not read at all. Success or failure is visible only through status and
        // msg, and the map is never null.
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        
           
       return responseMap;
    }
    
    //预提交注册提案
    public Map<String, Object> appPropPreSend(String id,String projectId,String propId,
    		String activeName,String userLevel,String cusId,String productIds,String tCustomer,
    		String deliProductTime,String defTime,String projectSc,String unchProduct,String msg,String email) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appPropPreSend";
        
        // Fourteen values are sent, each under a key equal to its argument name.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("projectId", projectId);
        params.put("propId", propId);
        params.put("activeName", activeName);
        params.put("userLevel", userLevel);
        params.put("productIds", productIds);
        params.put("tCustomer", tCustomer);
        params.put("deliProductTime", deliProductTime);
        params.put("defTime", defTime);
        params.put("projectSc", projectSc);
        params.put("unchProduct", unchProduct);
        params.put("cusId", cusId);
        params.put("msg", msg);
        params.put("email", email);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing; status and msg are the whole result.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            

        }

        return responseMap;
    }
    
  //展示某个商品的图片路径
    public Map<String, Object> productImage(String prodId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/productImage";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // prodId is the only parameter.
        params.put("prodId", prodId);
        // Created before the request and filled only when the call succeeds and the body parses.
        // It is put, possibly empty, under ipath.
        List<String>ipath=new ArrayList<String>();
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // ipath must be an array of path strings. When it is missing or empty, the
                    // list stays empty.
                    JSONArray resProArray = allTableObject.optJSONArray("ipath");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                        
                            // optString(i) returns each element as text, so the list length equals
                            // the array length.
                            ipath.add(resProArray.optString(i));
                            }
                        }
                    //添加额外字段
                    responseMap.put("ipath", ipath);
                     
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure returns null instead of the map.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    //获取工艺信息
    public Map<String, Object> appRespTechnics() {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<TechnicsInfo>itemList=new ArrayList<TechnicsInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appRespTechnics";
        
        // No parameters are sent for this request.
        Map<String, Object> params = new HashMap<String, Object>();

        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // The technics are in res; a null element still adds an empty TechnicsInfo.
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            TechnicsInfo itemInfo=new TechnicsInfo();
                            if (resProObj != null) {    
                                // id is read with optInt and default 0, while price stays text.
                                itemInfo.setId(resProObj.optInt("id", 0));
                                itemInfo.setTechnicsName(resProObj.optString("technicsName"));
                                itemInfo.setPrice(resProObj.optString("price"));
                                     
                                }
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("technicsList", itemList);
                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // JSON errors discard the map and return null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
  //获取定制记录信息
    public Map<String, Object> appOrderRecord(String cusId,String pageSize,String pageNo) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<CustomizedRecordInfo>itemList=new ArrayList<CustomizedRecordInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appOrderRecord";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // cusId and the paging values are passed as the given strings.
        params.put("cusId", cusId);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // The records are under list here, not under res as in several other methods.
                    JSONArray resProArray = allTableObject.optJSONArray("list");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            CustomizedRecordInfo itemInfo=new CustomizedRecordInfo();
                            if (resProObj != null) {    
                                // orderProdId is an int with default 0; the remaining seven
                                // fields, productVersion included, are text.
                                itemInfo.setOrderProdId(resProObj.optInt("orderProdId", 0));
                                itemInfo.setProductName(resProObj.optString("productName"));
                                itemInfo.setIpath(resProObj.optString("ipath"));
                                itemInfo.setNum(resProObj.optString("num"));
                                itemInfo.setStatus(resProObj.optString("status"));
                                itemInfo.setActiveName(resProObj.optString("activeName"));
                                itemInfo.setOrderTime(resProObj.optString("orderTime")); 
                                itemInfo.setProductVersion(resProObj.optString("productVersion")); 
                     
                                }
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("orderRecordList", itemList);
                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null when the body is not valid JSON.
                responseMap = null;
            }
           
        }

        return responseMap;
    }

  //品牌专题选择接口
    public Map<String, Object> appGroupProductBrand(String limit) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<ProductBrandInfo>itemList=new ArrayList<ProductBrandInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appGroupProductBrand";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // limit is passed as given.
        params.put("limit", limit);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    JSONArray resProArray = allTableObject.optJSONArray("list");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            ProductBrandInfo itemInfo=new ProductBrandInfo();
                            if (resProObj != null) {   
                                // brandId is an int with default 0; the names and image path are
                                // text.
                                itemInfo.setBrandId(resProObj.optInt("brandId", 0));
                                itemInfo.setBrandName(resProObj.optString("brandName"));
                                itemInfo.setTitleName(resProObj.optString("titleName"));
                                // The key lebelName is read and passed to setLebelName exactly as
                                // spelled.
                                itemInfo.setLebelName(resProObj.optString("lebelName"));
                                itemInfo.setIpath(resProObj.optString("ipath"));
                            
                               
                                }
                            // Null elements still add an empty ProductBrandInfo.
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("productBrandList", itemList);
                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error the method returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    
 
 //获取组套商品信息
   public Map<String, Object> appGroupProduct(String type,String brandId,String lowPrice,String highPrice,
		   String pageSize,String pageNo,String custId) {
       Map<String, Object> responseMap = new HashMap<String, Object>();
       // Three lists, filled from the box, list and recomm arrays of the same reply.
       List<GroupBoxInfo>boxList=new ArrayList<GroupBoxInfo>();
       List<GroupProductInfo>itemList=new ArrayList<GroupProductInfo>();
       List<GroupProductInfo>recommList=new ArrayList<GroupProductInfo>();
       String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appGroupProduct";
       
       Map<String, Object> params = new HashMap<String, Object>();
       // custId is sent under custId here, while most other methods send cusId.
       params.put("brandId", brandId);
       params.put("custId", custId);
       params.put("type", type);
       params.put("lowPrice", lowPrice);
       params.put("highPrice", highPrice);
       // pageSize and pageNo are fixed Integer values 10 and 1, not strings, so these two are the
       // same on every call. The caller's paging values go under pageRecSize and pageRecNo
       // instead.
       params.put("pageSize", 10);//固定第一页
       params.put("pageNo", 1);//固定第一页
       params.put("pageRecSize", pageSize);
       params.put("pageRecNo", pageNo);
       
       HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
       hCaller.doPost();

       ResponseResult result = hCaller.getRespResult();
       
       responseMap.put("status", result.getResultCode());
       responseMap.put("msg", result.getResultMsg());
      
       if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
           try {
               
               JSONObject allTableObject = new JSONObject(result.getBodyString());
               if (allTableObject != null) {                
                      
                   // boxId, prodTotalPrice, vol and totalPrice are top-level totals kept as text.
                   responseMap.put("boxId", allTableObject.optString("boxId"));
                   responseMap.put("prodTotalPrice", allTableObject.optString("prodTotalPrice"));
                   responseMap.put("vol", allTableObject.optString("vol"));
                   responseMap.put("totalPrice", allTableObject.optString("totalPrice"));
                   
                   JSONArray resBoxArray = allTableObject.optJSONArray("box");                  
                   if (resBoxArray != null && resBoxArray.length() > 0) {
                       for (int i = 0; i < resBoxArray.length(); i++) {
                           // getJSONObject, unlike the optJSONObject used elsewhere, throws
                           // JSONException for an element that is not an object. Control then goes
                           // to the catch and the whole method returns null.
                           JSONObject resProObj = resBoxArray.getJSONObject(i);
                           GroupBoxInfo boxInfo=new GroupBoxInfo();
                           if (resProObj != null) {    
                               boxInfo.setBoxId(resProObj.optInt("boxId", 0));
                               boxInfo.setBoxCode(resProObj.optString("boxCode"));
                               // totalVolume fills boxVol and price fills boxPrice; boxId is an
                               // int with default 0.
                               boxInfo.setBoxVol(resProObj.optString("totalVolume"));
                               boxInfo.setBoxSpec(resProObj.optString("boxSpec"));
                               boxInfo.setBoxDetail(resProObj.optString("boxDetail")); 
                               boxInfo.setBoxPrice(resProObj.optString("price"));
                               }
                           boxList.add(boxInfo);
                           }
                       }
                   // boxList is put even when box is missing, as an empty list.
                   responseMap.put("boxList", boxList);
                   
                   JSONArray resProArray = allTableObject.optJSONArray("list");                  
                   if (resProArray != null && resProArray.length() > 0) {
                       for (int i = 0; i < resProArray.length(); i++) {
                           JSONObject resProObj = resProArray.optJSONObject(i);
                           GroupProductInfo itemInfo=new GroupProductInfo();
                           if (resProObj != null) {    
                               itemInfo.setProductId(resProObj.optInt("productId", 0));
                               itemInfo.setProductName(resProObj.optString("productName"));
                               // The product quantity is read from count into productNum.
                               itemInfo.setProductNum(resProObj.optString("count"));
                               
                               // Only the first non-null label object is used. For [null,
                               // {"labelName":"X"}, {"labelName":"Y"}] the label is "X", because
                               // the break ends the scan after one hit. With no usable label the
                               // field is left unset.
                               JSONArray labelArray = resProObj.optJSONArray("labelName");
                               if (labelArray != null && labelArray.length() > 0) {
                                   for (int j = 0; j < labelArray.length(); j++) {
                                       JSONObject labelObj = labelArray.optJSONObject(j);
                                       if (labelObj != null) {
                                           itemInfo.setLabelName(labelObj.optString("labelName"));
                                           break;
                                   }
                               }
                           }
                              
                               // Prices, stock, volume, image path and product code are copied as
                               // text.
                               itemInfo.setProductPrice(resProObj.optString("productPrice"));
                               itemInfo.setContributePrice(resProObj.optString("contributePrice"));
                               itemInfo.setProdStock(resProObj.optString("prodStock"));
                               itemInfo.setProdVolume(resProObj.optString("prodVolume"));
                               itemInfo.setProdPath(resProObj.optString("prodPath"));
                               itemInfo.setProductCode(resProObj.optString("productCode"));
                           }
                           // A null element still adds an empty GroupProductInfo to groupProList.
                           itemList.add(itemInfo);
                           }
                       }
                   //添加额外字段
                   responseMap.put("groupProList", itemList);
                   
                   // recomm items are read with the same field names as list items and end up in
                   // recommProList.
                   JSONArray recommArray = allTableObject.optJSONArray("recomm");                  
                   if (recommArray != null && recommArray.length() > 0) {
                       for (int i = 0; i < recommArray.length(); i++) {
                           JSONObject recommObj = recommArray.optJSONObject(i);
                           GroupProductInfo itemInfo=new GroupProductInfo();
                           if (recommObj != null) {    
                               itemInfo.setProductId(recommObj.optInt("productId", 0));
                               itemInfo.setProductName(recommObj.optString("productName"));
                               
                               JSONArray labelArray = recommObj.optJSONArray("labelName");
                               if (labelArray != null && labelArray.length() > 0) {
                                   for (int j = 0; j < labelArray.length(); j++) {
                                       JSONObject labelObj = labelArray.optJSONObject(j);
                                       if (labelObj != null) {
                                           // The same first-label rule applies as for the list
                                           // items.
                                           itemInfo.setLabelName(labelObj.optString("labelName"));
                                           break;
                                   }
                               }
                           }
                              
                               itemInfo.setProductPrice(recommObj.optString("productPrice"));
                               itemInfo.setContributePrice(recommObj.optString("contributePrice"));
                               itemInfo.setProdStock(recommObj.optString("prodStock"));
                               itemInfo.setProdVolume(recommObj.optString("prodVolume"));
                               itemInfo.setProdPath(recommObj.optString("prodPath"));
                               itemInfo.setProductCode(recommObj.optString("productCode"));
                               // For recommended items the quantity is set last; the order of the
                               // setters does not change the result.
                               itemInfo.setProductNum(recommObj.optString("count"));
                           }
                           // Null elements still add empty entries here too.
                           recommList.add(itemInfo);
                           }
                       }
                   //添加额外字段
                   responseMap.put("recommProList", recommList);
               }

           } catch (JSONException e) {
               e.printStackTrace();
               // A JSON error anywhere in the three arrays returns null, discarding the lists
               // already built.
               responseMap = null;
           }
          
       }

       return responseMap;
   } 
    
   //获取组套变化后的价格和体积
    public Map<String, Object> appGroupProductChange(String productIds,String custId,String boxId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResCalcPriceAndVol";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // productIds is sent as the single string given; its format is whatever the caller built.
        params.put("productIds", productIds);
        params.put("custId", custId);
        // custId and boxId accompany the product ids.
        params.put("boxId", boxId);

        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                	// volume, prodTotalPrice and totalPrice are read as text; missing keys yield
                	// empty strings.
                	responseMap.put("volume", allTableObject.optString("volume"));
                    responseMap.put("prodTotalPrice", allTableObject.optString("prodTotalPrice"));
                    responseMap.put("totalPrice", allTableObject.optString("totalPrice"));
                   
                  }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null when the reply cannot be parsed.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
  //获取盒子相应品牌相应尺寸下的相关内容
    public Map<String, Object> appRespBox(String brandId,String boxSize) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appRespBox";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // brandId and boxSize are the two parameters.
        params.put("brandId", brandId);
        params.put("boxSize", boxSize); 
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                	// Five box fields are copied as text. The box price is read from boxPrice
                	// here, while appGroupProduct reads it from price.
                	responseMap.put("boxSize", allTableObject.optString("boxSize"));
                    responseMap.put("totalVolume", allTableObject.optString("totalVolume"));
                    responseMap.put("boxSpec", allTableObject.optString("boxSpec"));
                    responseMap.put("boxDetail", allTableObject.optString("boxDetail"));
                    responseMap.put("boxPrice", allTableObject.optString("boxPrice"));
                   
                  }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
 //获取项目类型
    public Map<String, Object> appProjectType() {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<ProjectTypeInfo>itemList=new ArrayList<ProjectTypeInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appProjectType";
        
        // No parameters are sent.
        Map<String, Object> params = new HashMap<String, Object>();

        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    JSONArray resProArray = allTableObject.optJSONArray("list");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            ProjectTypeInfo itemInfo=new ProjectTypeInfo();
                            if (resProObj != null) {    
                            	// projectId is kept as text, unlike most ids in this class, which
                            	// are read with optInt.
                            	itemInfo.setProjectId(resProObj.optString("projectId"));
                            	itemInfo.setProjectName(resProObj.optString("projectName"));
                                
                                     
                                }
                            // Null elements still add empty items. The finished list is put under
                            // the key rpojectTypeList, spelled as is, and callers must read that
                            // exact key.
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("rpojectTypeList", itemList);
                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the method returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
   
  //发表投诉评论
    public Map<String, Object> appAddComplain(String orderId,String id,String productAndReson,String commentDetail,String ipath) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAddComplain";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Five values are sent; ipath is sent as a single string value.
        params.put("orderId", orderId);
        params.put("id", id);
        params.put("productAndReson", productAndReson);
        params.put("commentDetail", commentDetail);
        params.put("ipath", ipath);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing, so status and msg are the result.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
          

        }

        return responseMap;
    }
    
   
   //获取投诉结果
    public Map<String, Object> appRespComplain(String compId,String prodId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // Image paths from the ipath array of the reply.
        List<String>itemList=new ArrayList<String>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appRespComplain";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("compId", compId);
        // compId and prodId are sent as given.
        params.put("prodId", prodId);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                	//结果
                	responseMap.put("result", allTableObject.optString("result"));
                	//处理意见
                	responseMap.put("suggestion", allTableObject.optString("suggestion"));
                   
                    // result and suggestion are put as text just above. The image paths follow as
                    // a list under ipath, empty when the array is missing.
                    JSONArray resProArray = allTableObject.optJSONArray("ipath");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                        
                            // Each element is added as text with optString.
                            itemList.add(resProArray.optString(i));
                            }
                        }
                    //图片路径
                    responseMap.put("ipath", itemList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Parsing errors make the method return null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    //获取商品信息(含图表数据)
    public Map<String, Object> appProductDetail(String productId,String userLevel,String cusId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // Three string lists and yVals1, all filled from the same reply.
        List<String>imageList=new ArrayList<String>();
        List<String>proDetailList=new ArrayList<String>();
        List<String>credlList=new ArrayList<String>();
        // Chart entries for tm. The list stays empty, and tm is not put, when the body has no tm
        // object.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appProductDetail";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // productId, userLevel and cusId are the request parameters.
        params.put("productId", productId);

        params.put("userLevel", userLevel);
        params.put("cusId", cusId);
        

        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // These scalar fields are copied as text, so numeric prices and stock come
                    // back as strings.
                    responseMap.put("productId", allTableObject.optString("productId"));              
                    responseMap.put("brand", allTableObject.optString("brand"));
                    responseMap.put("mTitle", allTableObject.optString("mTitle"));
                    responseMap.put("productName", allTableObject.optString("productName"));
                    responseMap.put("prodVersion", allTableObject.optString("prodVersion"));
                    responseMap.put("subHeading", allTableObject.optString("subHeading"));
                    responseMap.put("maketPrice", allTableObject.optString("maketPrice"));
                    responseMap.put("tradePrice", allTableObject.optString("tradePrice"));
                    responseMap.put("contributePrice", allTableObject.optString("contributePrice"));
                    responseMap.put("prodStock", allTableObject.optString("prodStock"));
                    responseMap.put("integeMuch", allTableObject.optString("integeMuch"));
                    responseMap.put("labelName", allTableObject.optString("labelName"));
                    responseMap.put("customerCycle", allTableObject.optString("customerCycle"));
                    responseMap.put("sales", allTableObject.optString("sales"));
                    responseMap.put("integration", allTableObject.optString("integration"));
                    // The map key is identiyCode, while the body key is identyCode; callers read
                    // identiyCode.
                    responseMap.put("identiyCode", allTableObject.optString("identyCode"));
                    responseMap.put("labelImg", allTableObject.optString("labelImg"));
                    responseMap.put("leftWords", allTableObject.optString("leftWords"));
                    responseMap.put("rightWords", allTableObject.optString("rightWords"));
                    responseMap.put("brandImg", allTableObject.optString("brandImg"));
                    responseMap.put("proposalId", allTableObject.optString("proposalId"));
                    // count is the one Integer among these fields: optInt with default 0, so a
                    // numeric string converts and anything else gives 0.
                    responseMap.put("count", allTableObject.optInt("count", 0));
                    responseMap.put("proposalStatus", allTableObject.optString("proposalStatus"));
                    
                    // productDetail, uploadCred and lpath are each arrays of strings, copied in
                    // order. Each list is put even when its array is missing, so callers get an
                    // empty list rather than no key.
                    JSONArray proDetailArray = allTableObject.optJSONArray("productDetail");                  
                    if (proDetailArray != null && proDetailArray.length() > 0) {
                        for (int i = 0; i < proDetailArray.length(); i++) {
                           
                            proDetailList.add(proDetailArray.optString(i));
                            }
                        }
                    responseMap.put("productDetail", proDetailList);
                    
                    JSONArray credArray = allTableObject.optJSONArray("uploadCred");                  
                    if (credArray != null && credArray.length() > 0) {
                        for (int i = 0; i < credArray.length(); i++) {
                           
                            credlList.add(credArray.optString(i));
                            }
                        }
                    responseMap.put("uploadCred", credlList);
                    
                    JSONArray resProArray = allTableObject.optJSONArray("lpath");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                           
                            imageList.add(resProArray.optString(i));
                            }
                        }
                    responseMap.put("lpath", imageList);
                    
                    // tm is an object of five counters. Each becomes an Entry at a fixed position
                    // 0 to 4, in the order huiwu, fuli, jifen, qita, cuxiao, so the slot of each
                    // counter depends on this order.
                    JSONObject tmObj = allTableObject.optJSONObject("tm");
                    if(tmObj != null){
	                    // Missing counters become 0. With {"huiwu":3,"jifen":7} the entries hold
	                    // 3, 0, 7, 0, 0 at positions 0 to 4.
	                    yVals1.add(new Entry(tmObj.optInt("huiwu", 0), 0));
	            		yVals1.add(new Entry(tmObj.optInt("fuli", 0), 1));
	            		yVals1.add(new Entry(tmObj.optInt("jifen", 0), 2));
	            		yVals1.add(new Entry(tmObj.optInt("qita", 0), 3));
	            		yVals1.add(new Entry(tmObj.optInt("cuxiao", 0), 4));
	            		// tm holds an ArrayList of Entry and is present only when the tm object
	            		// is.
	            		responseMap.put("tm", yVals1);
                    }

                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error drops all parsed fields and returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }

    //定制订单详情
    public Map<String, Object> appOrderDetail(String orderId) { 
    	// TechnicsInfo list built from technics, created before the request.
    	List<TechnicsInfo> techs = new ArrayList<TechnicsInfo>();
        Map<String, Object> responseMap = new HashMap<String, Object>();
 
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appOrderDetail";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
    
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // orderProdId, productName, activeName and projectId are kept as text.
                    responseMap.put("orderProdId", allTableObject.optString("orderProdId"));
                    responseMap.put("productName", allTableObject.optString("productName"));
                    responseMap.put("activeName", allTableObject.optString("activeName"));
                    responseMap.put("projectId", allTableObject.optString("projectId"));
                    
                    // Image paths in server order; the list is empty when ipath is missing.
                    List<String> ipath = new ArrayList<String>();
                    // 获取ipath字段值
                    JSONArray ipathArray = allTableObject.optJSONArray("ipath");
                    if (ipathArray != null && ipathArray.length() > 0) {
                        for (int i = 0; i < ipathArray.length(); i++) {
                            String image = ipathArray.optString(i);
                            ipath.add(image);
                        }
                    }
                    responseMap.put("ipath", ipath);

                    // 获取technics字段值
                    responseMap.put("technics", allTableObject.optString("technics"));
                    // The technics string put just above is replaced when the list is put below,
                    // so the final technics value is a List<TechnicsInfo>, empty when the array is
                    // missing.
                    JSONArray techArray = allTableObject.optJSONArray("technics");
                    if (techArray != null && techArray.length() > 0) {
                        for (int i = 0; i < techArray.length(); i++) {
                            TechnicsInfo techInfo = new TechnicsInfo();
                            JSONObject techObj = techArray.optJSONObject(i);
                            // 工艺名称
                            techInfo.setTechnicsName(techObj.optString("technicsName"));
                            // 工艺ID
                            techInfo.setId(techObj.optInt("techId", 0));
                            // techId fills the id field, with default 0, and technicsName fills
                            // the name; price is not set here.
                            techs.add(techInfo);
                        }
                    }
                    // Overwrites the string form put earlier under the same key.
                    responseMap.put("technics", techs);
                    
                    // The remaining order fields are text, read under exactly these names.
                    responseMap.put("num", allTableObject.optString("num"));
                    responseMap.put("exceptPrice", allTableObject.optString("exceptPrice"));
                    responseMap.put("exceptDeli", allTableObject.optString("exceptDeli"));
                    responseMap.put("delAddress", allTableObject.optString("delAddress"));
                    responseMap.put("isDrawDesign", allTableObject.optString("isDrawDesign"));
                    responseMap.put("detailDesc", allTableObject.optString("detailDesc"));                
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable body returns null.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
    //订单商品详情
    public Map<String, Object> appResOrderDetail(String orderId,String userLevel,String type) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<ProductInfo>itemList=new ArrayList<ProductInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResOrderDetail";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // orderId is sent with userLevel and type.
        params.put("orderId", orderId);
        params.put("userLevel", userLevel);
        params.put("type", type);
       
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // The recipient fields come from the top level of the reply.
                    responseMap.put("companyName", allTableObject.optString("companyName"));
                    responseMap.put("receiver", allTableObject.optString("receiver"));
                    responseMap.put("mobile", allTableObject.optString("mobile"));
                    responseMap.put("address", allTableObject.optString("address"));
                    // The body key status is stored as orderStatus, because status in this map
                    // already holds the result code and would otherwise be overwritten.
                    responseMap.put("orderStatus", allTableObject.optString("status"));
                    
                    // The products are under product in this reply.
                    JSONArray hotProArray = allTableObject.optJSONArray("product");                  
                    if (hotProArray != null && hotProArray.length() > 0) {
                        for (int i = 0; i < hotProArray.length(); i++) {
                            JSONObject hotProObj = hotProArray.optJSONObject(i);
                            ProductInfo hotPro=new ProductInfo();
                            List<MoreItemInfo> labelList = new ArrayList<MoreItemInfo>();
                            if (hotProObj != null) {   
                            	hotPro.setProductId(hotProObj.optInt("productId", 0));
                                hotPro.setIpath(hotProObj.optString("ipath"));
                                hotPro.setProductName(hotProObj.optString("productName"));
                                hotPro.setPrice(hotProObj.optString("price"));
                                hotPro.setStock(hotProObj.optString("stock"));//库存
                                // contributePrice is copied as is here, with no fallback to price
                                // as in appRespConditionProduct, so it may be empty.
                                hotPro.setContributePrice(hotProObj.optString("contributePrice"));
                            
                                hotPro.setCustomerCycle(hotProObj.optString("customerCycle"));
                                hotPro.setProposalStatus(hotProObj.optString("proposalStatus")); 
                                hotPro.setProductCode(hotProObj.optString("productCode")); 
                                // The quantity is read from the key ccount.
                                hotPro.setCount(hotProObj.optString("ccount")); 
                                JSONArray labelArray = hotProObj.optJSONArray("labelName");
                                if (labelArray != null && labelArray.length() > 0) {  
                                    for (int j = 0; j < labelArray.length(); j++) {   
                                    	JSONObject labelObj = labelArray.optJSONObject(j);              
	                                    MoreItemInfo labelInfo = new MoreItemInfo();
	                                    if (labelObj != null) {   
	                                    	labelInfo.setKey(labelObj.optInt("id", 0));
	                                        labelInfo.setValue(labelObj.optString("labelName"));
	                                    }                            
	                                    // Labels follow the same rule as in
	                                    // appRespConditionProduct: a null element adds an empty
	                                    // MoreItemInfo.
	                                    labelList.add(labelInfo);   
                                    }
                                }  
                                hotPro.setLabelName(labelList); 
                                }
                            // One ProductInfo per element of product, null elements included.
                            itemList.add(hotPro);
                            }
                        }
                    //添加额外字段
                    responseMap.put("productList", itemList);
                }
                  
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
  //新增反馈信息
    public Map<String, Object> appAddFeedBack(String id,String feedBackComment ) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAddFeedBack";
               
        Map<String, Object> params = new HashMap<String, Object>();
        // id and the feedback text are the only parameters.
        params.put("id", id);
        params.put("feedBackComment", feedBackComment);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No parsing; status and msg decide the outcome.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }
        
        return responseMap;
    }
    
       
    //获取对应状态定制订单信息
    public Map<String, Object> appResOrder(String cusId, String status,String id,String limit) { 
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // orderList holds one OrderInfo per date key, and childList holds the matching lists of
        // OrderItemInfo.
        List<OrderInfo>orderList=new ArrayList<OrderInfo>();
        List<List<OrderItemInfo>>childList=new ArrayList<List<OrderItemInfo>>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResOrder";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // status here is a filter sent to the server; the status entry in the returned map is the
        // result code, not this value.
        params.put("cusId", cusId);
        params.put("status", status);
        params.put("id", id);
        params.put("limit", limit);
        
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();

        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {            
                    
                    // res is an object whose keys are date strings and whose values are arrays of
                    // orders. An empty or missing object leaves both lists empty.
                    JSONObject resProObj = allTableObject.optJSONObject("res");                  
                    if (resProObj != null && resProObj.length() > 0) {
                    	// Keys come in whatever order keys() yields them; the code does not sort
                    	// them.
                    	Iterator<String> time = resProObj.keys();
                        while(time.hasNext()){//遍历JSONObject
                        	String key =String.valueOf(time.next());
                        	
                        	OrderInfo orderInfo=new OrderInfo();
                            
                            // The key itself becomes the OrderInfo time and, below, each item's
                            // orderDate.
                            orderInfo.setTime(key);
                        	
                        	// getJSONArray throws JSONException if a key's value is not an array,
                        	// which sends control to the catch and makes the method return null.
                        	JSONArray listArray = resProObj.getJSONArray(key);
                            // A group with an empty array still adds its OrderInfo but no child
                            // list, so orderList and childList line up index by index only while
                            // each group has orders.
                            if (listArray != null && listArray.length() > 0) {
                            List<OrderItemInfo>itemList=new ArrayList<OrderItemInfo>();
                            for (int j = 0; j < listArray.length(); j++) {
                            	OrderItemInfo itemInfo=new OrderItemInfo();
                                JSONObject listObj = listArray.optJSONObject(j);
                                // Order fields are copied as text with optString.
                                itemInfo.setOrderId(listObj.optString("orderId"));
                                itemInfo.setOrderCode(listObj.optString("orderCode"));
                                itemInfo.setCompanyName(listObj.optString("companyName"));
                                itemInfo.setPrice(listObj.optString("price"));
                                
                                // orderDate is taken from the group key, not from a field of the
                                // order.
                                itemInfo.setOrderDate(key);
                                
                                itemInfo.setOrderStatus(listObj.optString("orderStatus"));
                                itemInfo.setType(listObj.optString("type"));
                                itemInfo.setSendStatus(listObj.optString("sendStatus"));
                                itemInfo.setReceiptStatus(listObj.optString("receiptStatus"));
                                itemInfo.setComplainStatus(listObj.optString("complainStatus"));
                                itemInfo.setApplyStatus(listObj.optString("applyStatus"));
                                
                                JSONArray imgsArray = listObj.optJSONArray("imgs");                  
                                if (imgsArray != null && imgsArray.length() > 0) {
                                	List<String>imgs=new ArrayList<String>();
                                    // At most three image paths are kept: with five in imgs, only
                                    // the first three are stored. imgs is set only when the array
                                    // has at least one element.
                                    for (int k = 0; k < imgsArray.length()&&k<3; k++) {
                                    	//只取三张图
                                    	imgs.add(imgsArray.optString(k));
                                        }
                                    itemInfo.setImgs(imgs);
                                    }
                                itemList.add(itemInfo);
                                }
                            // One child list per non-empty date group, in key order.
                            childList.add(itemList);
                            }
                            orderList.add(orderInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("orderList", orderList);
                    // Both lists are put even when res is missing.
                    responseMap.put("childList", childList);
                }
                                      
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null, dropping any groups already parsed.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
   
    
    
  //合同接口
    public Map<String, Object> appResAppContract(String orderId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<String>imageList=new ArrayList<String>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResAppContract";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // orderId is the only parameter.
        params.put("orderId", orderId);

        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // The contract images are strings under image, collected into imageList, which
                    // is put even when empty.
                    JSONArray resProArray = allTableObject.optJSONArray("image");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                           
                            imageList.add(resProArray.optString(i));
                            }
                        }
                    responseMap.put("imageList", imageList);
                                     
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable body returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    //申请撤单
    public Map<String, Object> appApplyDel(String orderId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appApplyDel";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Only orderId is sent.
        params.put("orderId", orderId);
       
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No parsing; status and msg tell whether the request was accepted.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
           
        }

        return responseMap;
    }
    
  //新增客服评价
    public Map<String, Object> AppAddAssess(String orderId, String assessLevel, String assessComment ,String streamService,String serviceAttitude) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/AppAddAssess";
               
        Map<String, Object> params = new HashMap<String, Object>();
        // Five values are sent as given.
        params.put("orderId", orderId);
        params.put("assessLevel", assessLevel);
        params.put("assessComment", assessComment);    
        params.put("streamService", streamService);
        params.put("serviceAttitude", serviceAttitude);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }
        
        return responseMap;
    }
    
    //获取投诉产品
    public Map<String, Object> appResComplainProduct(String orderId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<AppealProInfo>itemList=new ArrayList<AppealProInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResComplainProduct";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // orderId is the only parameter.
        params.put("orderId", orderId);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            AppealProInfo itemInfo=new AppealProInfo();
                            if (resProObj != null) { 
                            	// productId fills id and productName fills technicsName of
                            	// AppealProInfo; the list is stored under the key technicsList.
                            	itemInfo.setId(resProObj.optString("productId"));   
                            	itemInfo.setTechnicsName(resProObj.optString("productName"));
                            	itemInfo.setImage(resProObj.optString("image"));
                                }
                            // Null elements still add an empty AppealProInfo.
                            itemList.add(itemInfo);
                            }

                         }
                    //添加额外字段
                    responseMap.put("technicsList", itemList);
                }
                                                                           
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    
    //初次增加定制发票
    public Map<String, Object> appAddReceipt(String orderId,String taxCode,String bank,String bankNum) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAddReceipt";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // orderId is sent with the tax and bank values.
        params.put("orderId", orderId);
        params.put("taxCode", taxCode);
        params.put("bank", bank);   
        params.put("bankNum", bankNum);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // Nothing is parsed on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
           
        }

        return responseMap;
    }
    
  //获取物流信息接口
    public Map<String, Object> appResStreamInfo(String orderId,String type) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<LogiticsDetailBean>itemList=new ArrayList<LogiticsDetailBean>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResStreamInfo";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        // type is passed through unchanged.
        params.put("type", type);
      

        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                       // The shipment header fields are kept as text.
                       responseMap.put("streamCode", allTableObject.optString("streamCode"));
                       responseMap.put("orderCode", allTableObject.optString("orderCode"));
                       responseMap.put("address", allTableObject.optString("address"));
                       responseMap.put("expressCompanyName", allTableObject.optString("expressCompanyName"));
                       responseMap.put("cusName", allTableObject.optString("cusName"));
                       
                       // localInfo is an array at the top level, and each element also carries a
                       // localInfo field, which fills setLocalInfo.
                       JSONArray resProArray = allTableObject.optJSONArray("localInfo");                  
                       if (resProArray != null && resProArray.length() > 0) {
                           for (int i = 0; i < resProArray.length(); i++) {
                               JSONObject resProObj = resProArray.optJSONObject(i);
                               LogiticsDetailBean itemInfo=new LogiticsDetailBean();
                               if (resProObj != null) { 
                            	    // time, local and localInfo are read from each step.
                            	    itemInfo.setTime(resProObj.optString("time")); 
                            	    itemInfo.setLocal(resProObj.optString("local"));
                            	    itemInfo.setLocalInfo(resProObj.optString("localInfo"));
                                   
                                    
                                   }
                               // Null elements still add an empty LogiticsDetailBean.
                               itemList.add(itemInfo);
                               }
                           }
                       //添加额外字段
                       responseMap.put("logiticsList", itemList);
                   
                       
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }   
    
    //根据发票状态进行筛选
    public Map<String, Object> appResConditionReceiptStatus(String cusId, String receiptStatus,String id) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<OrderInfo>orderList=new ArrayList<OrderInfo>();
        // One list of ReceiptItemInfo per date group.
        List<List<ReceiptItemInfo>>childList=new ArrayList<List<ReceiptItemInfo>>();
        List<ReceiptItemInfo> itemList = null;
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResConditionReceiptStatus";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        // receiptStatus is a filter sent to the server.
        params.put("receiptStatus", receiptStatus);
        params.put("id", id);  
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();

        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {            
                    
                    // res is an array of groups, each with a time and a list of orders.
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                        	// One OrderInfo per element, added even when the element is null, in
                        	// which case its time stays unset.
                        	OrderInfo orderInfo=new OrderInfo();
                            JSONObject resProObj = resProArray.optJSONObject(i);
                          
                            if (resProObj != null) {    
                            	orderInfo.setTime(resProObj.optString("time"));
                                
                                JSONArray listArray = resProObj.optJSONArray("list");                  
                                if (listArray != null && listArray.length() > 0) {
                                	// A new list is made for each group that has entries.
                                	itemList=new ArrayList<ReceiptItemInfo>();
                                    for (int j = 0; j < listArray.length(); j++) {
                                        ReceiptItemInfo itemInfo=new ReceiptItemInfo();
                                        JSONObject listObj = listArray.optJSONObject(j);
                                        // The order fields, days and status included, are copied
                                        // as text.
                                        itemInfo.setOrderId(listObj.optString("orderId"));
                                        itemInfo.setOrderCode(listObj.optString("orderCode"));
                                        itemInfo.setCompanyName(listObj.optString("companyName"));
                                        itemInfo.setTotalPrice(listObj.optString("totalPrice"));
                                        itemInfo.setOrderTime(listObj.optString("orderTime"));
                                        
                                        itemInfo.setCusName(listObj.optString("cusName"));
                                        itemInfo.setDays(listObj.optString("days"));
                                        itemInfo.setReceiptStatus(listObj.optString("receiptStatus"));
                                        itemInfo.setStatus(listObj.optString("status"));                               
                                      
                                    itemList.add(itemInfo);
                                    }
                                 }
                                childList.add(itemList);
                             }
                            orderList.add(orderInfo);
                         }
                     }
                    //添加额外字段
                    responseMap.put("orderList", orderList);
                    responseMap.put("childList", childList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null on a JSON error.
                responseMap = null;
            }
           
        }
        return responseMap;
    }    
  //提前开具发票
    public Map<String, Object> appResPreOpenReceipt(String cusId,String companyName,String delTime,String receiptMoney,String taxCode,
    		String mobile,String remark) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResPreOpenReceipt";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Seven values are sent as given.
        params.put("cusId", cusId);
        params.put("companyName", companyName);
        params.put("delTime", delTime);   
        params.put("receiptMoney", receiptMoney);
        params.put("taxCode", taxCode);
        params.put("mobile", mobile);
        params.put("remark", remark);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
          
        }

        return responseMap;
    }
    
    
  //增加发票中的订单信息
    public Map<String, Object> appRespOrder(String cusId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appRespOrder";
               
        Map<String, Object> params = new HashMap<String, Object>();
        // cusId is the only parameter.
        params.put("cusId", cusId);
       

        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
        	try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                	// Five customer fields are copied as text.
                	responseMap.put("cusId", allTableObject.optString("cusId"));
                	responseMap.put("companyName", allTableObject.optString("companyName"));
                	responseMap.put("userName", allTableObject.optString("userName"));
                	responseMap.put("mobile", allTableObject.optString("mobile"));
                	responseMap.put("address", allTableObject.optString("address"));
                   
                  }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure returns null.
                responseMap = null;
            }

        }
        
        return responseMap;
    }
   
    //提交订单
    public Map<String, Object> appAddOrder(String proposalId, String companyName,String address,String mobile,String taxCode
    		,String bank,String bankNum,String deliWay,String deliTime,String receiveName,
    		String proposalType,String cusId,String proposalStatus,String projectId,String activeName,
    		String totalPrice,String editCount,String productId,String id) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAddOrder";
               
        Map<String, Object> params = new HashMap<String, Object>();
        // Nineteen values are sent, each under a key equal to its argument name.
        params.put("proposalId", proposalId);
        params.put("companyName", companyName);
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("taxCode", taxCode);
        params.put("bank", bank);
        params.put("bankNum", bankNum);
        params.put("deliWay", deliWay);
        params.put("deliTime", deliTime);
        params.put("receiveName", receiveName);
        params.put("proposalType", proposalType);
        params.put("cusId", cusId);
        params.put("proposalStatus", proposalStatus);
        params.put("projectId", projectId);
        params.put("activeName", activeName);
        params.put("totalPrice", totalPrice);
        params.put("editCount", editCount);
        params.put("productId", productId);
        params.put("id", id);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }
        
        return responseMap;
    } 
    
  //提交预约订单
    public Map<String, Object> appProposalAndReserveOrder(String companyName,String taxCode,String bank,String bankNum,
            String address,String receiveName,String deliWay,String deliTime,String proposalId,String mobile,String productId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appProposalAndReserveOrder";
               
        Map<String, Object> params = new HashMap<String, Object>();
        // Eleven values are sent, each under a key equal to its argument name.
        params.put("proposalId", proposalId);
        params.put("companyName", companyName);
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("taxCode", taxCode);
        params.put("bank", bank);
        params.put("bankNum", bankNum);
        params.put("deliWay", deliWay);
        params.put("deliTime", deliTime);
        params.put("receiveName", receiveName);
        params.put("productId", productId);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // Status and msg are the whole result.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }
        
        return responseMap;
    }
    
    
    
    //先获取更多条件的各个选项
    public Map<String, Object> appResMoreCondition() {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // Four option lists, one per condition group.
        List<MoreItemInfo>productCate=new ArrayList<MoreItemInfo>();
        List<MoreItemInfo>serviceRangeName=new ArrayList<MoreItemInfo>();
        List<MoreItemInfo>brandName=new ArrayList<MoreItemInfo>();
        List<MoreItemInfo>labelName=new ArrayList<MoreItemInfo>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResMoreCondition";
        
        // No parameters are sent.
        Map<String, Object> params = new HashMap<String, Object>();
         
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // Each group is read, and its key put, only when its array is non-empty, so
                    // callers must allow productCate, serviceRangeName, brandName or labelName to
                    // be absent.
                    JSONArray cateArray = allTableObject.optJSONArray("productCate");                  
                    if (cateArray != null && cateArray.length() > 0) {
                        for (int i = 0; i < cateArray.length(); i++) {
                        	// getJSONObject throws for an element that is not an object, which
                        	// sends control to the catch and makes the method return null.
                        	JSONObject cateObj = cateArray.getJSONObject(i);
                            MoreItemInfo info=new MoreItemInfo();
                            // Each option becomes a key/value pair: productCateId with cateName
                            // here, and the id defaults to 0.
                            info.setKey(cateObj.optInt("productCateId", 0));
                            info.setValue(cateObj.optString("cateName"));
                        	productCate.add(info);
                            }
                        responseMap.put("productCate", productCate);
                        
                        }
                    
                    JSONArray serviceArray = allTableObject.optJSONArray("serviceRangeName");                  
                    if (serviceArray != null && serviceArray.length() > 0) {
                        for (int i = 0; i < serviceArray.length(); i++) {
                        	JSONObject cateObj = serviceArray.getJSONObject(i);
                            MoreItemInfo info=new MoreItemInfo();
                            // serviceId is the key and serviceRangeName the value.
                            info.setKey(cateObj.optInt("serviceId", 0));
                            info.setValue(cateObj.optString("serviceRangeName"));
                        	serviceRangeName.add(info);
                            }
                        responseMap.put("serviceRangeName", serviceRangeName);
                        
                        }
                    
                    JSONArray brandArray = allTableObject.optJSONArray("brandName");                  
                    if (brandArray != null && brandArray.length() > 0) {
                        for (int i = 0; i < brandArray.length(); i++) {
                        	JSONObject cateObj = brandArray.getJSONObject(i);
                            MoreItemInfo info=new MoreItemInfo();
                            // brandId is the key and brandName the value.
                            info.setKey(cateObj.optInt("brandId", 0));
                            info.setValue(cateObj.optString("brandName"));
                        	brandName.add(info);
                            }
                        responseMap.put("brandName", brandName);
                        
                     }
                    
                    JSONArray labelArray = allTableObject.optJSONArray("labelName");                  
                    if (labelArray != null && labelArray.length() > 0) {
                        for (int i = 0; i < labelArray.length(); i++) {
                        	JSONObject cateObj = labelArray.getJSONObject(i);
                            MoreItemInfo info=new MoreItemInfo();
                            // labelId is the key and labelName the value; a missing id gives 0.
                            info.setKey(cateObj.optInt("labelId", 0));
                            info.setValue(cateObj.optString("labelName"));
                        	labelName.add(info);
                            }
                        responseMap.put("labelName", labelName);
                        
                     }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
 //预约列表的查询
    public Map<String, Object> appSearchReserve(String cusId, String reserveType,String pageSize,String pageNo,String limit,String id) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        // orderList holds the date of each group; itemList holds every reservation from all groups
        // in one flat list.
        List<String>orderList=new ArrayList<String>();
        List<ReserveItemInfo>itemList=new ArrayList<ReserveItemInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appSearchReserve";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        // The reserveType argument is sent under the key reserveStatus.
        params.put("reserveStatus", reserveType);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        params.put("limit", limit);
        params.put("id", id);
        
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();

        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {            
                    
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                          
                            JSONObject resProObj = resProArray.optJSONObject(i);
                          
                            if (resProObj != null) {    
                            	// One date per non-null group, even when the group has no
                            	// reservations.
                            	orderList.add(resProObj.optString("time"));
                                
                                // The reservations of each group are under reserve.
                                JSONArray listArray = resProObj.optJSONArray("reserve");                  
                                if (listArray != null && listArray.length() > 0) {

                                    for (int j = 0; j < listArray.length(); j++) {
                                        ReserveItemInfo itemInfo=new ReserveItemInfo();
                                        JSONObject listObj = listArray.optJSONObject(j);
                                        itemInfo.setProposalId(listObj.optString("proposalId"));
                                        itemInfo.setProposalCode(listObj.optString("proposalCode"));
                                        itemInfo.setCompanyName(listObj.optString("companyName"));
                                        itemInfo.setTotalPrice(listObj.optString("totalPrice"));   
                                        itemInfo.setCusName(listObj.optString("cusName"));
                                        // propsalStatus is read and set exactly as spelled.
                                        itemInfo.setPropsalStatus(listObj.optString("propsalStatus"));    
                                        // Each item carries its group's date, which is what links
                                        // the flat childList back to orderList.
                                        itemInfo.setDate(resProObj.optString("time"));
                                        itemInfo.setLimitTime(listObj.optString("limitTime"));
                                        itemInfo.setActiveName(listObj.optString("activeName"));
                                        // Added in group order, then in order within each group.
                                        itemList.add(itemInfo);
                                    }
                                 }
                             }
                         }
                     }
                    //添加额外字段
                    responseMap.put("orderList", orderList);
                    responseMap.put("childList", itemList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null on a parse failure.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
//点击具体项目，获取商品信息
    public Map<String, Object> appResReserveDetail(String proposalId,String userLevel) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<ReservedItem>itemList=new ArrayList<ReservedItem>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResReserveDetail";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proposalId", proposalId);
        // proposalId and userLevel are the parameters.
        params.put("userLevel", userLevel);
        
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                	// proposalType is read from the top level of the reply.
                	responseMap.put("proposalType", allTableObject.optString("proposalType"));
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            ReservedItem itemInfo=new ReservedItem();
                            if (resProObj != null) {    
                                itemInfo.setProductCode(resProObj.optString("productCode"));
                                // productId and count stay text here.
                                itemInfo.setProductId(resProObj.optString("productId"));
                                itemInfo.setCount(resProObj.optString("count"));
                                itemInfo.setProductName(resProObj.optString("productName"));
                                itemInfo.setPrice(resProObj.optString("price"));
                                itemInfo.setIsOrder(resProObj.optString("isOrder"));
                                
                                // The same top-level proposalType is copied into each item.
                                itemInfo.setProposalType(allTableObject.optString("proposalType"));
                                }
                            // Null elements still add an empty ReservedItem.
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("reservedList", itemList);
                }
                                                   
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
        return responseMap;
    }

    //进入应收账款界面获取应收账款信息
    public Map<String, Object> appReceiveManage(String id, String sort,String cusId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<ReceivableCompany>itemList=new ArrayList<ReceivableCompany>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appReceiveManage";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("sort", sort);
        // id, sort and cusId are passed as given.
        params.put("cusId", cusId);      

        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                	
                	// The four totals are copied as text.
                	responseMap.put("totalCount", allTableObject.optString("totalCount"));
                	responseMap.put("totalPrice", allTableObject.optString("totalPrice"));
                	responseMap.put("totalMoney", allTableObject.optString("totalMoney"));
                	responseMap.put("enableMoney", allTableObject.optString("enableMoney"));
                        
                    // The companies are under compList.
                    JSONArray resProArray = allTableObject.optJSONArray("compList");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            ReceivableCompany itemInfo=new ReceivableCompany();
                            if (resProObj != null) {    
                                // Each company's total, id and names are copied as text.
                                itemInfo.setComTotalPrice(resProObj.optString("comTotalPrice"));
                                itemInfo.setCusId(resProObj.optString("cusId"));
                                itemInfo.setCompanyName(resProObj.optString("companyName"));
                                itemInfo.setUserName(resProObj.optString("userName"));
                                }
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("receiveList", itemList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null when the body cannot be parsed.
                responseMap = null;
            }
           
        }
       
        return responseMap;
    }
    
    //点击预定项目，按时间分组，查询
    public Map<String, Object> appResProposalList(String cusId,String proposalType,String madePorposalStatus,String pageSize,String pageNo,String id) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<String>orderList=new ArrayList<String>();
        List<ProposalManage>itemList=new ArrayList<ProposalManage>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResProposalList";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        params.put("proposalType", proposalType);
        // The key madePorposalStatus is sent exactly as spelled.
        params.put("madePorposalStatus", madePorposalStatus);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        params.put("id", id);
        
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();

        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {            
                    
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                          
                            JSONObject resProObj = resProArray.optJSONObject(i);
                          
                            if (resProObj != null) {    
                            	// One date per non-null group, even when it has no entries.
                            	orderList.add(resProObj.optString("time"));
                                
                                // The entries of each group are under reserve.
                                JSONArray listArray = resProObj.optJSONArray("reserve");                  
                                if (listArray != null && listArray.length() > 0) {

                                    for (int j = 0; j < listArray.length(); j++) {
                                        ProposalManage itemInfo=new ProposalManage();
                                        JSONObject listObj = listArray.optJSONObject(j);
                                        // proposalId fills setPropsalId, and propsalStatus is read
                                        // under that spelling.
                                        itemInfo.setPropsalId(listObj.optString("proposalId"));
                                        itemInfo.setCompanyName(listObj.optString("companyName"));
                                        itemInfo.setTotalPrice(listObj.optString("totalPrice"));   
                                        itemInfo.setCusName(listObj.optString("cusName"));
                                        // Each item copies its group's time, which links the flat
                                        // childList back to orderList.
                                        itemInfo.setTime(resProObj.optString("time"));
                                        itemInfo.setActiveName(listObj.optString("activeName"));
                                        itemInfo.setProjectName(listObj.optString("projectName"));
                                        itemInfo.setType(listObj.optString("type"));
                                        itemInfo.setImagePath(listObj.optString("imagePath"));
                                        itemInfo.setPropsalStatus(listObj.optString("propsalStatus"));
                                        
                                    // Entries are added in group order.
                                    itemList.add(itemInfo);
                                    }
                                 }
                             }
                         }
                     }
                    //添加额外字段
                    responseMap.put("orderList", orderList);
                    responseMap.put("childList", itemList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
    
  //点击申请应收账款界面显示信息
    public Map<String, Object> appResCompanyReceive(String cusId,String companyName) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<String>orderList=new ArrayList<String>();
        List<CompanyInvoiceBill>itemList=new ArrayList<CompanyInvoiceBill>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResCompanyReceive";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        // cusId and companyName are the parameters.
        params.put("companyName", companyName); 
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();

        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {            
                    
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                          
                            JSONObject resProObj = resProArray.optJSONObject(i);
                          
                            if (resProObj != null) {    
                            	// One date per non-null group.
                            	orderList.add(resProObj.optString("time"));
                                
                                // The bills of each group are under list.
                                JSONArray listArray = resProObj.optJSONArray("list");                  
                                if (listArray != null && listArray.length() > 0) {

                                    for (int j = 0; j < listArray.length(); j++) {
                                        CompanyInvoiceBill itemInfo=new CompanyInvoiceBill();
                                        JSONObject listObj = listArray.optJSONObject(j);
                                        
                                        // Unlike the other date-grouped lists, the item gets no
                                        // copy of the group time; it keeps its own orderTime.
                                        itemInfo.setOrderId(listObj.optString("orderId"));
                                        itemInfo.setOrderCode(listObj.optString("orderCode"));
                                        itemInfo.setOrderPrice(listObj.optString("orderPrice"));
                                        itemInfo.setOrderTime(listObj.optString("orderTime"));   
                                     
                                        itemInfo.setType(listObj.optString("type"));
                                   
                                        
                                    // Added in group order into one flat list.
                                    itemList.add(itemInfo);
                                    }
                                 }
                             }
                         }
                     }
                    //添加额外字段
                    responseMap.put("orderList", orderList);
                    responseMap.put("childList", itemList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null on a parse failure.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
    //获取帮助文章详情
    public Map<String, Object> appResArticleDetail(String helpId,String mark) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResArticleDetail";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("helpId", helpId);
        // helpId and mark are the parameters.
        params.put("mark", mark); 
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();

        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {            
                    
                    // help is a single object; details holds one Help and is absent when help is
                    // missing.
                    JSONObject itemObj = allTableObject.optJSONObject("help");                  
                    if (itemObj != null) {    
                        Help itemInfo=new Help();
                        itemInfo.setHelpId(itemObj.optString("helpId"));
                        itemInfo.setIpath(itemObj.optString("ipath"));
                        itemInfo.setTitle(itemObj.optString("title"));
                        itemInfo.setIntroduce(itemObj.optString("introduce"));
                        itemInfo.setDetail(itemObj.optString("detail"));
                        itemInfo.setTime(itemObj.optString("time"));
                        
                        responseMap.put("details", itemInfo);
                    }         
                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
        return responseMap;
}
    
    //确认修改拜访时间接口
    public Map<String, Object> appDefiGroupProposal(String proposalId, String terminalCus ,String delTime,String reserveTime,String projectSch) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appDefiGroupProposal";
               
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proposalId", proposalId);
        params.put("companyName", terminalCus);
        params.put("address", delTime);    
        params.put("reserveTime", reserveTime);
        params.put("taxCode", projectSch);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }
        
        return responseMap;
    }
    //获取修改的拜访时间列表
    public Map<String, Object> appResReserveTime() {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<MoreItemInfo> itemList = new ArrayList<MoreItemInfo>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResReserveTime";
        
        // No parameters are sent.
        Map<String, Object> params = new HashMap<String, Object>();
       
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            MoreItemInfo itemInfo=new MoreItemInfo();
                            if (resProObj != null) {    
                                // reserveId, as an int with default 0, is the key and reserveTime
                                // the value. The list is stored under receiveList, the same key
                                // appReceiveManage uses for a different list.
                                itemInfo.setKey(resProObj.optInt("reserveId", 0));
                                itemInfo.setValue(resProObj.optString("reserveTime"));
                                }
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("receiveList", itemList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null on a parse failure.
                responseMap = null;
            }
           
        }
       
        return responseMap;
    }
    //获取多条件、理财积分价格信息
    public Map<String, Object> appResManageFinancial(String cusId,String id) {
        Map<String, Object> responseMap = new HashMap<String, Object>();

        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResManageFinancial";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        // cusId and id are the parameters.
        params.put("id", id);   
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // res is optional, and its three values are put only when it is present.
                    JSONObject resObj = allTableObject.optJSONObject("res");                  
                    if (resObj != null) {                
                    	
                    	responseMap.put("benyue", resObj.optString("benyue"));
                    	responseMap.put("jifen", resObj.optString("jifen"));
                    	responseMap.put("ticheng", resObj.optString("ticheng"));
                       
                    	}
                    						
                    // count is read from the top level and is put whenever the body parses.
                    responseMap.put("count", allTableObject.optString("count"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
       
        return responseMap;
    }
    
    //点击产品管理订单列表进入列表界面请求数据,分出库订单、入库订单
    public Map<String, Object> appSearchProdManage(String cusId,String status,String limit,String id) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<String>orderList=new ArrayList<String>();
        List<DepositWarehouse>itemList=new ArrayList<DepositWarehouse>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appSearchProdManage";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        params.put("status", status);
        params.put("limit", limit);
        // The four values are sent as given.
        params.put("id", id);		
        
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();

        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {            
                    
                	// res is an object keyed by time strings, each value an array of orders.
                	JSONObject resProObj = allTableObject.optJSONObject("res");                  
                    if (resProObj != null && resProObj.length() > 0) {
                    	// Keys come in the order keys() yields them, with no sorting.
                    	Iterator<String> key = resProObj.keys();
                        while(key.hasNext()){//遍历JSONObject
                            String time =String.valueOf(key.next());
                            // Each key becomes one orderList entry, even if its array is empty.
                            orderList.add(time);
                            // get returns the raw value, and the cast throws ClassCastException
                            // for a value that is not an array; that exception is not a
                            // JSONException, so the catch below does not handle it.
                            JSONArray listArray=(JSONArray) resProObj.get(time);
                            if (listArray != null && listArray.length() > 0) {
                                for (int j = 0; j < listArray.length(); j++) {
                                	DepositWarehouse itemInfo=new DepositWarehouse();
                                    JSONObject listObj = listArray.optJSONObject(j);                                   
                                    
                                    // The body key timelimit fills limitTime.
                                    itemInfo.setLimitTime(listObj.optString("timelimit"));
                                    itemInfo.setOrderCode(listObj.optString("orderCode"));
                                    itemInfo.setCusName(listObj.optString("cusName"));
                                    itemInfo.setTotalPrice(listObj.optString("totalPrice"));   
                                    itemInfo.setCompanyName(listObj.optString("companyName")); 
                                    // date is the group key, which links the flat childList back
                                    // to orderList.
                                    itemInfo.setDate(time);
                                    
                                    //在详细界面用
                                    itemInfo.setOrderId(listObj.optString("orderId"));
                                    itemInfo.setProductId(listObj.optString("productId"));
                                    // type and productStatus are kept as text.
                                    itemInfo.setType(listObj.optString("type"));//用于判断哪个类型
                                    itemInfo.setProductStatus(listObj.optString("productStatus"));
                                    
                                    // Added in key order into one flat list.
                                    itemList.add(itemInfo);
                                	}
                             }
                        }
                    }
                    		                   
                    //添加额外字段
                    responseMap.put("orderList", orderList);
                    responseMap.put("childList", itemList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null when the body is not valid JSON.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
//产品管理订单详情
    public Map<String, Object> appProductManageDetail(String orderId,String cusId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<DepositWarehouseProduct>itemList=new ArrayList<DepositWarehouseProduct>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appProductManageDetail";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        // orderId and cusId are the parameters.
        params.put("cusId", cusId); 
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                	//出库入库详情状态的判断
                	responseMap.put("productStatus", allTableObject.optString("productStatus"));
                	
                    // The products are under res.
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            DepositWarehouseProduct itemInfo=new DepositWarehouseProduct();
                            if (resProObj != null) {    
                                // productImage fills ipath; the other fields are text.
                                itemInfo.setProductId(resProObj.optString("productId"));
                                itemInfo.setProductVersion(resProObj.optString("productVersion"));
                                itemInfo.setProductName(resProObj.optString("productName"));
                                itemInfo.setIpath(resProObj.optString("productImage"));
                                itemInfo.setCount(resProObj.optString("count"));
                                itemInfo.setPrice(resProObj.optString("price"));
                                
                               //出库入库详情状态的判断
                               itemInfo.setProductStatus(resProObj.optString("productStatus"));
                               // type is copied next to productStatus for each product.
                               itemInfo.setType(resProObj.optString("type"));
                                
                              
                                // Logs each item's productStatus with a suffix; it has no effect
                                // on the result.
                                Log.d("详情状态在哪啊~！@@#@#￥%￥#",itemInfo.getProductStatus()+"?????");
                                }
                            // Null elements still add an empty DepositWarehouseProduct.
                            itemList.add(itemInfo);
                            }
                        }
                    //添加额外字段
                    responseMap.put("itemList", itemList);
                                        
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
        return responseMap;
    }
    
    //在出库详情页面，出库单商品全部发货
    public Map<String, Object> appAllStorageDeliver(String orderId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAllStorageDeliver";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // orderId is the only parameter.
        params.put("orderId", orderId);

        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No parsing; status and msg are the result.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
           
        }

        return responseMap;
    }
    //在出库列表项目，确认订单单商品发货
    public Map<String, Object> oneStorageSend(String orderId,String productId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/oneStorageSend";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        // orderId and productId are the parameters.
        params.put("productId", productId); 
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // Nothing is read from the body on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
           
        }
        return responseMap;
    }
    
    //添加银行卡
    public Map<String, Object> appAddBankCard(String userId,String userName,String bankCode) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAddBankCard";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // The three values are sent as given.
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("bankCode", bankCode);
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // The outcome is reported only through status and msg.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
        	
        }
        
        return responseMap;
    }
    //获取广告图片接口
    public Map<String, Object> appAdvertisements() {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<AdvertsInfo>itemList=new ArrayList<AdvertsInfo>();
        // Text items from the newa array.
        List<String>newsList=new ArrayList<String>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appAdvertisements";
        
        // No parameters are sent.
        Map<String, Object> params = new HashMap<String, Object>();

        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                	// The text items are read from the key newa and stored under news; the list is
                	// put even when empty.
                	JSONArray newsArray = allTableObject.optJSONArray("newa");                  
                    if (newsArray != null && newsArray.length() > 0) {
                        for (int i = 0; i < newsArray.length(); i++) {
                           
                        	newsList.add(newsArray.optString(i));
                            }
                        }
                    responseMap.put("news", newsList);
                
                    JSONArray resProArray = allTableObject.optJSONArray("imgs");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            // Null elements are skipped here rather than added empty, so imgs can
                            // be shorter than the server array.
                            JSONObject imgsObj = resProArray.optJSONObject(i);
                       
                            if (imgsObj != null) {    
                            	AdvertsInfo info=new AdvertsInfo();
                            	 // The key comes from is and the value from hipath.
                            	 info.setKey(imgsObj.optString("is"));
                            	 info.setValue(imgsObj.optString("hipath"));
                        	
                            	 itemList.add(info);
                                }
                            }
                        }
                    //添加额外字段
                    responseMap.put("imgs", itemList);
                    
                    // A separate list for the ads array.
                    List<AdvertsInfo>itemList1=new ArrayList<AdvertsInfo>();
                    JSONArray adsArray = allTableObject.optJSONArray("ads");                  
                    if (adsArray != null && adsArray.length() > 0) {
                        for (int i = 0; i < adsArray.length(); i++) {
                            JSONObject imgsObj = adsArray.optJSONObject(i);
                       
                            if (imgsObj != null) {    
                            	AdvertsInfo info=new AdvertsInfo();
                            	 // The key comes from adipath and the value from hipath; null
                            	 // elements are skipped.
                            	 info.setKey(imgsObj.optString("adipath"));
                            	 info.setValue(imgsObj.optString("hipath"));
                            	
                            	 itemList1.add(info);
                                }
                            }
                        }
                   
                    // ads is put even when the array is missing, as an empty list.
                    responseMap.put("ads", itemList1);
                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    } 
    
  //获取帮助文章
    public Map<String, Object> appResHelp(String option,String limit) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<Help> itemList = new ArrayList<Help>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResHelp";
        Map<String, Object> params = new HashMap<String, Object>();
        // option and limit are passed as given.
        params.put("option", option);
        params.put("limit", limit);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            Help itemInfo=new Help();
                            if (resProObj != null) {    
                                // The Help fields are read under the same names as in
                                // appResArticleDetail.
                                itemInfo.setHelpId(resProObj.optString("helpId"));
                                itemInfo.setIpath(resProObj.optString("ipath"));
                                itemInfo.setTitle(resProObj.optString("title"));
                                itemInfo.setIntroduce(resProObj.optString("introduce"));
                                itemInfo.setDetail(resProObj.optString("detail"));
                                itemInfo.setTime(resProObj.optString("time"));
                                }
                            // Null elements still add an empty Help.
                            itemList.add(itemInfo);
                            }
                        }
               //添加额外字段
            	responseMap.put("itemList", itemList);
                }
                                                                           
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null on a parse failure.
                responseMap = null;
            }
           
        }
        return responseMap;

}
    
    
  //点击项目预约项目订单列表进入详情，获取取消接口
    public Map<String, Object> appReserveCancel(String proposalId, String cancleStatus) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appReserveCancel";
               
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proposalId", proposalId);
        // The key cancleStatus is sent exactly as spelled.
        params.put("cancleStatus", cancleStatus);
       
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }
        
        return responseMap;
    }
    
    //修改预约重新申请
    public Map<String, Object> appApplayAgainComfirm(String proposalId, String cusName ,String delTime,String reserveTime,String projectSch,String status) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appApplayAgainComfirm";
               
        Map<String, Object> params = new HashMap<String, Object>();
        // Six values are sent, each under a key equal to its argument name.
        params.put("proposalId", proposalId);
        params.put("cusName", cusName);
        params.put("delTime", delTime);    
        params.put("reserveTime", reserveTime);
        params.put("projectSch", projectSch);
        params.put("status", status);
       
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // Status and msg are the whole result.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }
        
        return responseMap;
    }
    //修改预约中的重新申请
    public Map<String, Object> appApplayAgain(String proposalId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appApplayAgain";
               
        Map<String, Object> params = new HashMap<String, Object>();
        // proposalId is the only parameter.
        params.put("proposalId", proposalId);
      
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
        	try {
            
            JSONObject allTableObject = new JSONObject(result.getBodyString());
            if (allTableObject != null) {                
                   
                // activeName is the only field read from the reply.
                responseMap.put("activeName", allTableObject.optString("activeName"));

              }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error returns null.
            responseMap = null;
        }
       

        }
        
        return responseMap;
    }
    /**
     * Posts proposalId and, on success, copies activeName, cusName, delTime and projectSch from
     * the reply, the same four names appApplayAgainComfirm sends as parameters.
     */
    public Map<String, Object> appExpire(String proposalId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appExpire";
               
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proposalId", proposalId);
      
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
        	try {
            
            JSONObject allTableObject = new JSONObject(result.getBodyString());
            if (allTableObject != null) {                
                   
                // All four values are kept as text; missing ones are empty strings.
                responseMap.put("activeName", allTableObject.optString("activeName"));
                responseMap.put("cusName", allTableObject.optString("cusName"));
                responseMap.put("delTime", allTableObject.optString("delTime"));
                responseMap.put("projectSch", allTableObject.optString("projectSch"));

              }

        } catch (JSONException e) {
            e.printStackTrace();
            // An unparseable body returns null.
            responseMap = null;
        }
       

        }
        
        return responseMap;
    }  
    
    
  //获取消息提示信息
    public Map<String, Object> appMessage(String id,String type) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<Notice> itemList = new ArrayList<Notice>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appMessage";
        Map<String, Object> params = new HashMap<String, Object>();
        // id and type are the parameters.
        params.put("id", id);
        params.put("type", type);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            Notice itemInfo=new Notice();
                            if (resProObj != null) {    
                                // title, content and time are copied as text.
                                itemInfo.setTitle(resProObj.optString("title"));
                                itemInfo.setContent(resProObj.optString("content"));
                                itemInfo.setTime(resProObj.optString("time"));
                                }
                            // Null elements still add an empty Notice.
                            itemList.add(itemInfo);
                            }
                        }
               //添加额外字段
            	responseMap.put("itemList", itemList);
                }
                                                                           
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
        return responseMap;

}
    
    //获取投诉工单信息
    public Map<String, Object> appMyCustomerService(String cusId,String complainStatus,String pageSize,String pageNo) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<CustomerService> itemList = new ArrayList<CustomerService>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appMyCustomerService";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        // complainStatus is a filter, sent with the paging values.
        params.put("complainStatus", complainStatus);		
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    // The tickets are under list.
                    JSONArray resProArray = allTableObject.optJSONArray("list");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            CustomerService itemInfo=new CustomerService();
                            if (resProObj != null) {    
                                // The six fields, ids included, are kept as text.
                                itemInfo.setProductName(resProObj.optString("productName"));
                                itemInfo.setReason(resProObj.optString("reason"));
                                itemInfo.setProVersion(resProObj.optString("proVersion"));
                                itemInfo.setCusCode(resProObj.optString("cusCode"));
                                itemInfo.setProdId(resProObj.optString("prodId"));
                                itemInfo.setCompId(resProObj.optString("compId"));
                                }
                            // Null elements still add an empty CustomerService.
                            itemList.add(itemInfo);
                            }
                        }
               //添加额外字段
            	responseMap.put("itemList", itemList);
                }
                                                                           
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null on a parse failure.
                responseMap = null;
            }
           
        }
        return responseMap;

}
    
    //获取取款银行卡信息
    public Map<String, Object> appManageBankCard(String userId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        List<MyBankCardBean> itemList = new ArrayList<MyBankCardBean>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appManageBankCard";
        Map<String, Object> params = new HashMap<String, Object>();
        // userId is the only parameter.
        params.put("userId", userId);
      
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                       
                    JSONArray resProArray = allTableObject.optJSONArray("res");                  
                    if (resProArray != null && resProArray.length() > 0) {
                        for (int i = 0; i < resProArray.length(); i++) {
                            JSONObject resProObj = resProArray.optJSONObject(i);
                            MyBankCardBean itemInfo=new MyBankCardBean();
                            if (resProObj != null) {    
                                itemInfo.setCardId(resProObj.optString("cardId"));
                                // bankName fills cardName, bankCode fills cardNo and bankCardType
                                // fills cardType.
                                itemInfo.setCardName(resProObj.optString("bankName"));
                                itemInfo.setCardNo(resProObj.optString("bankCode"));
                                itemInfo.setCardType(resProObj.optString("bankCardType"));
                                }
                            itemList.add(itemInfo);
                            }
                        }
               //添加额外字段
            	responseMap.put("itemList", itemList);
                }
                                                                           
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }
        return responseMap;

}
    
  //管理是否删除银行卡
    public Map<String, Object> appDeleteBankCard(String cardId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appDeleteBankCard";
        
        Map<String, Object> params = new HashMap<String, Object>();
        // cardId is the only parameter.
        params.put("cardId", cardId);

        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // No body parsing on success.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
        	
        }
        
        return responseMap;
    }
    
  //获取两次点击下一步的数值
    public Map<String, Object> appResWithdraw(String cardId,String cash) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResWithdraw";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardId", cardId);
        // cardId and cash are sent as given.
        params.put("cash", cash);   
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                	// percentage and count are kept as text.
                	responseMap.put("percentage", allTableObject.optString("percentage"));
                	responseMap.put("count", allTableObject.optString("count"));
                  }

            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null when the reply cannot be parsed.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
    //删除某个商品管理的商品
    public Map<String, Object> appDeleteProduct(String cusId,String proposalId,String productId,String type) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appDeleteProduct";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cusId", cusId);
        params.put("proposalId", proposalId);
        // cusId, proposalId and productId are the parameters.
        params.put("productId", productId);
       
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        // The outcome is in status and msg only.
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {

        }

        return responseMap;
    }
    
  //获取我的界面上的客户信息
    public Map<String, Object> appMyCustomer(String id,String cusId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appMyCustomer";
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // id and cusId are the parameters.
        params.put("cusId", cusId);
        
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {
                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                
                	// The counters and the customer's contact fields are copied as text.
                	responseMap.put("accountReceive", allTableObject.optString("accountReceive"));
                	responseMap.put("proposal", allTableObject.optString("proposal"));
                	responseMap.put("order", allTableObject.optString("order"));
                	responseMap.put("companyName", allTableObject.optString("companyName"));
                	responseMap.put("personName", allTableObject.optString("personName"));
                	responseMap.put("personMobile", allTableObject.optString("personMobile"));
                	responseMap.put("personEmail", allTableObject.optString("personEmail"));
                	responseMap.put("address", allTableObject.optString("address"));
                	responseMap.put("businessLicence", allTableObject.optString("businessLicence"));
                	// lng and lat stay text and are not parsed as numbers.
                	responseMap.put("lng", allTableObject.optString("lng"));
                	responseMap.put("lat", allTableObject.optString("lat"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
           
        }

        return responseMap;
    }
    
  //获取个人预约额度信息
    public Map<String, Object> appResQuota(String cusId) {
        Map<String, Object> responseMap = new HashMap<String, Object>();        
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResQuota";        
        Map<String, Object> params = new HashMap<String, Object>();
        // cusId is the only parameter.
        params.put("cusId", cusId);
               
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();

        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                             
                    // All five quota values are Integers read with optInt and default 0, so a
                    // missing value reads as 0.
                    responseMap.put("preQuota", allTableObject.optInt("preQuota", 0));
                    responseMap.put("orders", allTableObject.optInt("orders", 0));
                    responseMap.put("totalQuota", allTableObject.optInt("totalQuota", 0));
                    responseMap.put("avaQuota", allTableObject.optInt("avaQuota", 0));
                    responseMap.put("usedQuota", allTableObject.optInt("usedQuota", 0));
                }
            } catch (JSONException e) {
                // JSON errors keep the map with status and msg and without the quota values.
                e.printStackTrace();
            }
        }
        return responseMap;
    } 
    
    //获取销售统计信息
    public Map<String, Object> appResSaleCount(String id,String custId,String time) {
        Map<String, Object> responseMap = new HashMap<String, Object>();
       
        // Three series of BarEntry, filled from before, current and target.
        ArrayList<BarEntry> beforeList = new ArrayList<BarEntry>();
		ArrayList<BarEntry> currentList = new ArrayList<BarEntry>();
		ArrayList<BarEntry> targetList = new ArrayList<BarEntry>();
       
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appResSaleCount";        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // cusId is sent only when custId is neither null, empty nor "0". With "0" the parameter is
        // left out; with "15" it is sent as cusId.
        if(!TextUtils.isEmpty(custId)&&!"0".equals(custId)){
        	params.put("cusId", custId);
        }        
        params.put("time", time);
               
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        hCaller.doPost();
        
        ResponseResult result = hCaller.getRespResult();
        
        responseMap.put("status", result.getResultCode());
        responseMap.put("msg", result.getResultMsg());
       
        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            try {                
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {                   
                	JSONObject resObj = allTableObject.optJSONObject("res");                  
                    if (resObj != null) {
                    	JSONArray beforeArray = resObj.optJSONArray("before");
                    	if (beforeArray != null && beforeArray.length() > 0) {
                    		for(int i = 0; i < beforeArray.length(); i++) {
                    			JSONObject beforeObj = beforeArray.optJSONObject(i);
                    			if (beforeObj != null) {
                    				// The price is divided by 10000 as a float, and time is the
                    				// second argument. A price of 25000 gives 2.5, and a missing
                    				// price gives 0.
                    				BarEntry itemInfo = new BarEntry((float)beforeObj.optDouble("price", 0)/10000, beforeObj.optInt("time", 0));
                    				beforeList.add(itemInfo);
                    			}
                    		}
                    	}
                    	
                    	JSONArray targetArray = resObj.optJSONArray("target");
                    	if (targetArray != null && targetArray.length() > 0) {
                    		for(int i = 0; i < targetArray.length(); i++) {
                    			JSONObject targetObj = targetArray.optJSONObject(i);
                    			if (targetObj != null) {
                    				// Target bars read pre_price instead of price, scaled the same
                    				// way.
                    				BarEntry itemInfo = new BarEntry((float) targetObj.optDouble("pre_price", 0)/10000, targetObj.optInt("time", 0));
                    				targetList.add(itemInfo);
                    			}
                    		}
                    	}
                    	
                    	JSONArray currentArray = resObj.optJSONArray("current");
                    	if (currentArray != null && currentArray.length() > 0) {
                    		for(int i = 0; i < currentArray.length(); i++) {
                    			JSONObject currentObj = currentArray.optJSONObject(i);
                    			if (currentObj != null) {
                    				// Current bars follow the same scaling as the before bars.
                    				BarEntry itemInfo = new BarEntry((float) currentObj.optDouble("price", 0)/10000, currentObj.optInt("time", 0));
                    				currentList.add(itemInfo);	
                    			}
                    		}
                    	}
                    }
                    
                    // The three lists are put whenever the body parses, empty when res is missing.
                    responseMap.put("currentList", currentList);
                    responseMap.put("beforeList", beforeList);
                    responseMap.put("targetList", targetList);
                    
                                        
                    // Both maxima start at 0, so a missing maxCrrentPrice or maxBeforePrice object
                    // counts as 0.
                    int maxCrrentPrice = 0;
                    int maxBeforePrice = 0;
                    JSONObject maxCrrentObj = allTableObject.optJSONObject("maxCrrentPrice");
                    if (maxCrrentObj != null) {
                    	// Adding 9999 before the integer division by 10000 rounds up to whole
                    	// units: 25000 gives 3, 30000 gives 3 and 30001 gives 4.
                    	maxCrrentPrice = (maxCrrentObj.optInt("maxPrice", 0) + 9999)/10000;
                    }
                    
                    JSONObject maxBeforeObj = allTableObject.optJSONObject("maxBeforePrice");
                    if (maxBeforeObj != null) {
                    	maxBeforePrice = (maxBeforeObj.optInt("maxPrice", 0) + 9999)/10000;
                    }
                    
                    	// The larger of the two rounded maxima, in the same units as the bar
                    	// values.
                    	int maxPrice = maxCrrentPrice >maxBeforePrice ? maxCrrentPrice : maxBeforePrice;
                    
                    // maxPrice is stored as an Integer.
                    responseMap.put("maxPrice", maxPrice);
                    
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error returns null.
                responseMap = null;
            }
        }
        return responseMap;
    } 
    
   // 获取我的同事列表（客户/合同）
    public Map<String, Object> myContracts(String appUserId, String pageNo, String pageSize) {

        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        // Filled from dataList and put only when that array has items.
        List<Workmate> dataList = new ArrayList<Workmate>();
        
        // 获取URL
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/myContracts";
        
        // 设置参数
        Map<String, Object> params = new HashMap<String, Object>();
        // appUserId and the paging values are sent as given.
        params.put("appUserId", appUserId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        
        // 调用HTTP接口
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        
        // post方法
        hCaller.doPost();
        
        // 获取结果
        ResponseResult result = hCaller.getRespResult();
        
        // 放入状态码
        responseMap.put("status", result.getResultCode());
        
        responseMap.put("msg", result.getResultMsg());

        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {
                    // The colleagues are under dataList.
                    JSONArray dataArray = allTableObject.optJSONArray("dataList");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            Workmate workmate = new Workmate();
                            JSONObject jsonObject = dataArray.optJSONObject(i);
                            // id is read with optInt and default 0; the other fields are assigned
                            // directly to Workmate's fields as text.
                            workmate.id = jsonObject.optInt("id");
                            workmate.emloyeeName = jsonObject.optString("emloyeeName");
                            workmate.emloyeeCode = jsonObject.optString("emloyeeCode");
                            workmate.mobile = jsonObject.optString("mobile");
                            workmate.email = jsonObject.optString("email");
                            workmate.role = jsonObject.optString("role");
                            workmate.account = jsonObject.optString("account");
                            workmate.address = jsonObject.optString("address");
                            workmate.appOurCompany = jsonObject.optString("appOurCompany");
                            workmate.appUser = jsonObject.optString("appUser");
                            workmate.assId = jsonObject.optString("assId");
                            workmate.branchCompany = jsonObject.optString("branchCompany");
                            workmate.fingerPrint = jsonObject.optString("fingerPrint");
                            workmate.parent = jsonObject.optString("parent");
                            workmate.photo = jsonObject.optString("photo");
                            workmate.pickUpEmail = jsonObject.optString("pickUpEmail");
                            workmate.pickUpMobile = jsonObject.optString("pickUpMobile");
                            workmate.pickUpName = jsonObject.optString("pickUpName");
                            workmate.pwd = jsonObject.optString("pwd");
                            workmate.roleLevel = jsonObject.optString("roleLevel");
                            workmate.userLevel = jsonObject.optString("userLevel");
                            
                            dataList.add(workmate);
                        }
                        
                        // Put only when the array is non-empty, so callers must allow dataList to
                        // be absent.
                        responseMap.put("dataList", dataList);
                    }
                }
                
            } catch (JSONException ex) {
                // JSON errors keep the map with status and msg.
                ex.printStackTrace();
            }
        }
        
        return responseMap;
    }
    
//  获取绑定码
    public Map<String, Object> appBindAccount(String userId) {
        
        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        List<Workmate> dataList = new ArrayList<Workmate>();
        
        // 获取URL
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/appBindAccount";
        // The same device id as in login is sent as macId.
        String macId=TDevice.getDeviceID(context);
        
        // 设置参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // userId and macId are the parameters.
        params.put("macId", macId);

        // 调用HTTP接口
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        
        // post方法
        hCaller.doPost();
        
        // 获取结果
        ResponseResult result = hCaller.getRespResult();
        
        // 放入状态码
        responseMap.put("status", result.getResultCode());
        
        // The reply body is not read, so the result is status and msg only, and the map is never
        // null.
        responseMap.put("msg", result.getResultMsg());
        
        return responseMap;
    }
    
    // 附近的客户
    public Map<String, Object> nearCustomer(String userId, String lat, String lng, String raidus) {

        Map<String, Object> responseMap = new HashMap<String, Object>();
        
        // 初始化一个客户信息列表
	    List<CustomerInfo>itemList=new ArrayList<CustomerInfo>();

        
        // 获取URL
        String resultUrl = "http://203.0.113.10:8089/xinjue/xinjueApi/nearCustomer";
        
        // 设置参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        // The key raidus is sent exactly as spelled, with lat and lng as given strings.
        params.put("raidus", raidus);
        
        // 调用HTTP接口
        HttpCaller hCaller = new HttpCaller(context, params, resultUrl);
        
        // post方法
        hCaller.doPost();
        
        // 获取结果
        ResponseResult result = hCaller.getRespResult();
        
        // 放入状态码
        responseMap.put("status", result.getResultCode());
        
        responseMap.put("msg", result.getResultMsg());

        if (SUCCESS.equalsIgnoreCase(result.getResultCode())) {
            
            try {
                JSONObject allTableObject = new JSONObject(result.getBodyString());
                if (allTableObject != null) {
                       
                	// The customers are a flat array under list.
                	JSONArray rcArray = allTableObject.optJSONArray("list"); 
                	
                	// The null test sits in the loop condition, so a missing list ends the loop
                	// with an empty customerList.
                	for (int i = 0; rcArray != null && i < rcArray.length(); i++) {
            	    JSONObject resObj = rcArray.optJSONObject(i);
            	    CustomerInfo customer=new CustomerInfo();
                    if (resObj != null) {
                    	// cusId is an int with default 0; the other fields are text.
                    	customer.setCusId(resObj.optInt("cusId", 0));
                     	customer.setCompanyName(resObj.optString("companyName"));
                         customer.setUserName(resObj.optString("userName"));
                         customer.setMobile(resObj.optString("mobile"));    
                         customer.setLatitude(resObj.optString("lat"));
                         customer.setLongitude(resObj.optString("lng"));
                         // headImg is set here, while appShowCustomer sets the sort letter and
                         // proposal fields instead.
                         customer.setHeadImg(resObj.optString("headImg"));
                         
                        }
                    // Null elements still add an empty CustomerInfo.
                    itemList.add(customer);
                   }

                }
                // customerList is put whenever the body parses.
                responseMap.put("customerList", itemList);
                
            } catch (JSONException ex) {
                ex.printStackTrace();
                // A JSON error returns null.
                responseMap = null;            
            }
        }
        
        return responseMap;
    }
   
}
