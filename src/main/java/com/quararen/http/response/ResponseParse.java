/*
 * Turns raw HTTP response bodies into the app's model objects, strings, ints and booleans, with
 * one static method per kind of response. Each method decodes the bytes as UTF-8, parses a JSON
 * envelope, copies its code and msg into the shared static fields HttpMsg.response_code and
 * HttpMsg.response_msg, then maps the data member field by field using optInt/optString defaults.
 * Every call overwrites those two static fields, so a caller must read them after its own parse
 * call and before another parse runs. Failures are caught inside each method, printed, and
 * reported only through the return value. That value is usually null, but it can be "", false, or
 * a partly filled object when parsing stops midway.
 */
package com.quararen.http.response;

import com.quararen.UIApplication;
import com.quararen.http.HttpMsg;
import com.quararen.model.ActivityLableModel;
import com.quararen.model.ActivityModel;
import com.quararen.model.AttentionModel;
import com.quararen.model.BannerModel;
import com.quararen.model.BranchModel;
import com.quararen.model.CityModel;
import com.quararen.model.CommentModel;
import com.quararen.model.CulturalMuseumInfoModel;
import com.quararen.model.DonationModel;
import com.quararen.model.ScheduleModel;
import com.quararen.model.ShaishaiModel;
import com.quararen.model.TreasureModel;
import com.quararen.model.UserInfo;
import com.quararen.model.VenueModel;
import com.quararen.model.VoluteerModel;
import com.drasania.softupdate.model.SoftUpdateItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能说明: http请求返回值解析类
 */

public class ResponseParse {

    /**
     * 功能：转换主页城市id
     */
    public static int getCityIdResponseFromJson(byte[] responseBody) {

        // Starts at 0 and stays 0 on a null body, on malformed JSON, or when data is not a number
        // Integer.parseInt accepts, so callers cannot tell a failed parse from a city id of 0
        // without checking HttpMsg.response_code.
        int cityId = 0;
        if (responseBody == null) {

            cityId = 0;
        } else {

            try {

                // Decodes the whole body as UTF-8 before parsing; the checked
                // UnsupportedEncodingException this constructor declares is handled by the same
                // generic catch as JSON errors.
                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                // Writes code before msg. getInt and getString throw when their key is absent, so
                // a body without code leaves both static fields as the previous call set them, and
                // a body with code but no msg updates response_code only.
                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                String dataObject = jsonObject.getString("data");

                // data is fetched as a string and then converted, e.g. "data":"12" yields 12; a
                // value such as "12a" makes parseInt throw NumberFormatException, and the catch
                // leaves cityId at 0.
                cityId = Integer.parseInt(dataObject);


            } catch (Exception e) {
                // Only prints the trace; the method still returns normally with the value held in
                // cityId at the moment of failure.
                e.printStackTrace();
            }
        }
        return cityId;
    }

    /**
     * 功能：获取城市列表信息
     */
    public static List<CityModel> getCityListResponseFromJson(byte[] responseBody) {

        // Null for a null body, for a parse failure before the first item, and also when data is
        // an empty array, because the list is allocated only once data has at least one element;
        // callers must treat null as "no cities" as well as "error".
        List<CityModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                // getInt throws if code is missing or not numeric, which skips the data read and
                // returns null.
                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // getJSONArray throws when data is absent or not an array, so on reaching this
                // check data is an array and its length decides whether a list is built.
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<CityModel>();
                    // The list exists before the loop, so an element that fails stops the loop
                    // with earlier items kept: for data [{"id":1},5,{"id":3}], getJSONObject(1)
                    // throws and the method returns a one-item list.
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // A missing id becomes 0 and a missing title becomes "", and the server's
                        // title key supplies the model's name.
                        CityModel obj = new CityModel();

                        // data/item/
                        obj.setId(jsonObj
                                .optInt("id", 0));

                        // data/item/
                        obj.setName(jsonObj
                                .optString("title", ""));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取Banner列表信息
     */
    public static List<BannerModel> getBannerListResponseFromJson(byte[] responseBody) {

        // Same envelope rules as the city list: null for a null body, for an empty or missing data
        // array, or for a failure before the first banner is added.
        List<BannerModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                // code is read strictly with getInt; a non-integer code aborts the whole parse and
                // returns null.
                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<BannerModel>();
                    // One BannerModel per array element, in server order; a non-object element
                    // ends the loop and returns the banners built before it.
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Each banner takes content, bannertype, bid and bannerimg; absent keys
                        // give 0 or "", so a banner with no bannertype is indistinguishable from
                        // one of type 0.
                        BannerModel obj = new BannerModel();

                        // data/item/
                        obj.setContent(jsonObj.optString("content", ""));

                        // data/item/
                        obj.setBannertype(jsonObj.optInt("bannertype", 0));

                        // data/item/
                        obj.setBid(jsonObj.optInt("bid", 0));

                        // data/item/
                        obj.setBannerimg(jsonObj.optString("bannerimg", ""));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取文关博物馆简介列表信息
     */
    public static List<CulturalMuseumInfoModel> getCMInfoListResponseFromJson(byte[] responseBody) {

        // Null on a null body, an empty or missing data array, or an early failure; otherwise one
        // CulturalMuseumInfoModel per element up to the first element that fails.
        List<CulturalMuseumInfoModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    // Allocated only for a non-empty array, so an empty data list returns null
                    // rather than an empty list.
                    list = new ArrayList<CulturalMuseumInfoModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Maps seven fields per entry; the model's id comes from the key nid, not
                        // id, and viewnum, attentionnum and type fall back to 0 when absent or
                        // non-numeric.
                        CulturalMuseumInfoModel obj = new CulturalMuseumInfoModel();

                        // data/item/
                        obj.setTime(jsonObj.optString("time", ""));

                        // data/item/
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/
                        obj.setViewnum(jsonObj.optInt("viewnum", 0));

                        // data/item/
                        obj.setFirstpic(jsonObj.optString("firstpic", ""));

                        // data/item/
                        obj.setId(jsonObj.optInt("nid", 0));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/
                        obj.setType(jsonObj.optInt("type", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取首页活动列表信息
     */
    public static List<ActivityModel> getHomeActivityListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // activity; a later failure returns the activities already added.
        List<ActivityModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ActivityModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // The home list reads the key time into timedesc, while the tab, search
                        // and detail parsers read the key timedesc; each parser's keys must match
                        // its own endpoint even though all fill ActivityModel.
                        ActivityModel obj = new ActivityModel();

                        // data/item/
                        obj.setTimedesc(jsonObj.optString("time", ""));

                        // data/item/
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/
                        obj.setFirstpic(jsonObj.optString("firstpic", ""));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/
                        obj.setEid(jsonObj.optInt("eid", 0));

                        // Items keep the server's order; nothing here sorts or filters them.
                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取活动Tab页列表信息
     */
    public static List<ActivityModel> getTabActivityListResponseFromJson(byte[] responseBody) {

        // Same null and partial-list rules as the home activity list.
        List<ActivityModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ActivityModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Tab items fill shortcomment, timedesc, title, address, attentionnum,
                        // smallpic and eid; firstpic is not read here, so it keeps whatever value
                        // a new ActivityModel starts with.
                        ActivityModel obj = new ActivityModel();

                        // data/item/
                        obj.setShortcomment(jsonObj.optString("shortcomment", ""));

                        obj.setTimedesc(jsonObj.optString("timedesc", ""));

                        // data/item/
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/
                        obj.setSmallpic(jsonObj.optString("smallpic", ""));

                        // data/item/
                        obj.setEid(jsonObj.optInt("eid", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取首页场馆列表信息
     */
    public static List<VenueModel> getHomeVenueListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // venue.
        List<VenueModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<VenueModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Five summary fields per venue keyed by vid; venuespic here is a single
                        // string, unlike the venuespics list filled by the detail parser.
                        VenueModel obj = new VenueModel();

                        // data/item/
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/
                        obj.setName(jsonObj.optString("name", ""));

                        // data/item/
                        obj.setVenuespic(jsonObj.optString("venuespic", ""));

                        // data/item/
                        obj.setVid(jsonObj.optInt("vid", 0));

                        // Each added venue is fully mapped, since optString and optInt do not
                        // throw on missing keys.
                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取文关博物馆简介信息
     */
    public static CulturalMuseumInfoModel getCMInfoResponseFromJson(byte[] responseBody) {

        // Returns null for a null body, or when data is missing or not an object, because
        // getJSONObject throws before the model is created; otherwise only attentionType and url
        // are set.
        CulturalMuseumInfoModel obj = null;
        if (responseBody == null) {

            obj = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {

                    // Created only after data has been read as an object, so a non-null result
                    // carries both fields.
                    obj = new CulturalMuseumInfoModel();

                    // data/item/
                    obj.setAttentionType(dataObject.optInt("attentionType", 0));
                    // url defaults to "", so a caller loading it has to test for an empty string
                    // rather than for null.
                    obj.setUrl(dataObject.optString("url", ""));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 功能：获取活动详情信息
     */
    public static ActivityModel getActivityInfoResponseFromJson(byte[] responseBody) {

        // Null for a null body or a missing data object; once data is found the model is created
        // and later failures return it partly filled.
        ActivityModel obj = null;
        if (responseBody == null) {

            obj = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {

                    // obj exists before any field is read, so a throw partway through returns a
                    // partial model; firstpic is read with getJSONArray, and a missing array
                    // leaves attentionnum, isAttentioned, pricedesc, descr and tel unset.
                    obj = new ActivityModel();

                    // data/item/
                    obj.setTimedesc(dataObject.optString("timedesc", ""));
                    // data/item/
                    obj.setTitle(dataObject.optString("title", ""));
                    // data/item/
                    obj.setViewnum(dataObject.optInt("viewnum", 0));
                    // data/item/
                    obj.setAddress(dataObject.optString("address", ""));
                    // data/item/
                    JSONArray picArray = dataObject.getJSONArray("firstpic");
                    // imgs stays null for an empty firstpic array, so setFirstpics receives null
                    // rather than an empty list.
                    List<String> imgs = null;
                    if (picArray != null && picArray.length() > 0) {

                        imgs = new ArrayList<String>();
                        for (int j = 0; j < picArray.length(); j++) {

                            // Each element is cast to String; a number or object inside firstpic
                            // raises ClassCastException, which the outer catch handles, ending the
                            // parse with the fields read so far.
                            String str = (String) picArray.get(j);

                            imgs.add(str);
                        }
                    }


                    // Set only after the whole array is copied, so a failed cast means the model
                    // gets no picture list at all.
                    obj.setFirstpics(imgs);

                    // data/item/

                    obj.setAttentionnum(dataObject.optInt("attentionnum", 0));
                    // data/item/
                    obj.setIsAttentioned(dataObject.optInt("isAttentioned", 0));
                    // data/item/
                    obj.setPricedesc(dataObject.optString("pricedesc", ""));
                    // data/item/
                    obj.setDescr(dataObject.optString("descr", ""));
                    // data/item/
                    obj.setTel(dataObject.optString("tel", ""));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 功能：获取活动标签列表信息
     */
    public static List<ActivityLableModel> getActivityLableListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // label.
        List<ActivityLableModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ActivityLableModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Each label keeps name, num and tid, with "" and 0 as defaults.
                        ActivityLableModel obj = new ActivityLableModel();

                        // data/item/
                        obj.setName(jsonObj.optString("name", ""));

                        // data/item/
                        obj.setNum(jsonObj.optInt("num", 0));

                        // data/item/
                        obj.setTid(jsonObj.optInt("tid", 0));

                        // istaged becomes a boolean: only the value 1 selects the label, so 0, 2,
                        // a missing key or a non-numeric value all give false.
                        int isTaged = jsonObj.optInt("istaged", 0);
                        if (isTaged == 1) obj.setSelected(true);
                        else obj.setSelected(false);

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取可订场馆列表信息
     */
    public static List<VenueModel> getBookableVenueListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // venue.
        List<VenueModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<VenueModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Same fields as a home venue item plus configid, which defaults to 0 when
                        // the server omits it.
                        VenueModel obj = new VenueModel();

                        // data/item/
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/
                        obj.setName(jsonObj.optString("name", ""));

                        // data/item/
                        obj.setVenuespic(jsonObj.optString("venuespic", ""));

                        // data/item/
                        obj.setVid(jsonObj.optInt("vid", 0));

                        // data/item/
                        obj.setConfigid(jsonObj.optInt("configid", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取场馆详情
     */
    public static VenueModel getVenueDetailsResponseFromJson(byte[] responseBody) {

        // Null for a null body or when data is missing or not an object; after that, obj is
        // created unconditionally, so later failures return a partly filled venue rather than
        // null.
        VenueModel obj = null;
        if (responseBody == null) {

            obj = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // Scalar fields are read first, with defaults; the two getJSONArray calls below,
                // for venuespic and treasures, are the points where a missing array aborts the
                // rest of the parse.
                obj = new VenueModel();

                // data/item/
                obj.setDesc(dataObject.optString("desc", ""));
                // data/item/
                obj.setConfigid(dataObject.optInt("configid", 0));
                // data/item/
                obj.setTel(dataObject.optString("tel", ""));
                // data/item/
                obj.setIsvolunteer(dataObject.optInt("isvolunteer", 0));
                // data/item/
                obj.setIsbook(dataObject.optInt("isbook", 0));
                // data/item/ customerid
                obj.setCustomerid(dataObject.optInt("customerid", 0));
                // data/item/
                obj.setAddress(dataObject.optString("address", ""));
                // data/item/
                obj.setName(dataObject.optString("name", ""));
                // data/item/isAttentioned
                obj.setIsAttentioned(dataObject.optInt("isAttentioned", 0));
                // data/item/pricedesc
                obj.setPricedesc(dataObject.optString("pricedesc", ""));
                // data/item/
                obj.setOpeninghours(dataObject.optString("openinghours", ""));
                // data/item/
                JSONArray picArray = dataObject.getJSONArray("venuespic");
                // imgs is null for an empty venuespic array; elements are cast to String, so a
                // non-string element aborts the parse and leaves soundurl, iscontribute, branches
                // and treasures unset.
                List<String> imgs = null;
                if (picArray != null && picArray.length() > 0) {

                    imgs = new ArrayList<String>();
                    for (int j = 0; j < picArray.length(); j++) {

                        String str = (String) picArray.get(j);

                        imgs.add(str);
                    }
                }

                obj.setVenuespics(imgs);

                // data/item/
                obj.setSoundurl(dataObject.optString("soundurl", ""));
                // data/item/
                obj.setIscontribute(dataObject.optInt("iscontribute", 0));

                // branch
                JSONArray branchArray = dataObject.optJSONArray("branch");
                // branch is read with optJSONArray, so a missing or non-array branch gives a null
                // branch list without aborting, unlike treasures.
                List<BranchModel> bList = null;
                if (branchArray != null && branchArray.length() > 0) {

                    bList = new ArrayList<BranchModel>();
                    for (int i = 0; i < branchArray.length(); i++) {

                        JSONObject innerObj = branchArray.getJSONObject(i);
                        // Each branch takes bid, name and firstpic; a non-object element makes
                        // getJSONObject throw, and the venue is returned with no branch list set.
                        BranchModel b = new BranchModel();
                        b.setBid(innerObj.optInt("bid", 0));
                        b.setName(innerObj.optString("name", ""));
                        b.setFirstpic(innerObj.optString("firstpic", ""));

                        bList.add(b);
                    }
                }
                // Set before treasures are read, so the branch list survives a later failure in
                // the treasures section.
                obj.setBranchList(bList);

                // treasures
                JSONArray tarray = dataObject.getJSONArray("treasures");
                // treasures is required: if absent, the getJSONArray call above throws and the
                // venue is returned with its branch list set but no treasure list.
                List<TreasureModel> tList = null;
                if (tarray != null && tarray.length() > 0) {

                    tList = new ArrayList<TreasureModel>();
                    for (int i = 0; i < tarray.length(); i++) {

                        JSONObject innerObj = tarray.getJSONObject(i);
                        TreasureModel t = new TreasureModel();
                        t.setName(innerObj.optString("name", ""));
                        t.setTid(innerObj.optInt("tid", 0));
                        // Per-treasure pictures use optJSONArray, so a treasure without firstpic
                        // keeps a null picture list instead of failing the whole venue.
                        JSONArray tpicArray = innerObj.optJSONArray("firstpic");

                        List<String> timgs = null;
                        if (tpicArray != null && tpicArray.length() > 0) {

                            timgs = new ArrayList<String>();

                            for (int j = 0; j < tpicArray.length(); j++) {

                                // A non-string picture element throws ClassCastException here, and
                                // because tList is attached to obj only after the loop, the venue
                                // then has no treasure list.
                                String str = (String) tpicArray.get(j);

                                timgs.add(str);
                            }
                        }

                        t.setPicList(timgs);


                        tList.add(t);
                    }
                }
                // tList is null when the treasures array is empty, matching the null-for-empty
                // rule of the other lists.
                obj.setTreasureList(tList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }


    /**
     * 功能：获取场馆展览列表信息
     */
    public static List<ActivityModel> getVenueExhibitListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // exhibit.
        List<ActivityModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ActivityModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Exhibits carry only title, firstpic and eid; other ActivityModel fields
                        // keep their initial values.
                        ActivityModel obj = new ActivityModel();

                        // data/item/title
                        obj.setTitle(jsonObj.optString("title", ""));


                        // data/item/firstpic
                        obj.setFirstpic(jsonObj.optString("firstpic", ""));

                        // data/item/eid
                        obj.setEid(jsonObj.optInt("eid", 0));


                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取场馆活动列表信息
     */
    public static List<ActivityModel> getVenueActivityListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // activity.
        List<ActivityModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ActivityModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Adds viewnum, address and diffdays to the exhibit fields; diffdays is
                        // kept as a string that defaults to "", not as a number.
                        ActivityModel obj = new ActivityModel();

                        // data/item/title
                        obj.setTitle(jsonObj.optString("title", ""));


                        // data/item/firstpic
                        obj.setFirstpic(jsonObj.optString("firstpic", ""));

                        // data/item/eid
                        obj.setEid(jsonObj.optInt("eid", 0));

                        // data/item/viewnum
                        obj.setViewnum(jsonObj.optInt("viewnum", 0));

                        // data/item/address
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/diffdays
                        obj.setDiffdays(jsonObj.optString("diffdays", ""));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取场馆晒晒列表信息
     */
    public static List<ShaishaiModel> getVenueShaishaiListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // post; later failures return the posts added so far.
        List<ShaishaiModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ShaishaiModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);

                        // Each post is a ShaishaiModel with two nested lists, attentions and
                        // comments, both read with optJSONArray so a missing list leaves null
                        // instead of failing the post.
                        ShaishaiModel obj = new ShaishaiModel();

                        // data/item/
                        obj.setContent(jsonObj.optString("content", ""));

                        JSONArray arr = jsonObj.optJSONArray("attentions");

                        List<AttentionModel> attentions = null;

                        // An empty attentions array also gives null, so a post with no attentions
                        // and a post whose attentions key is missing look the same to callers.
                        if (arr != null && arr.length() > 0) {

                            attentions = new ArrayList<AttentionModel>();

                            for (int j = 0; j < arr.length(); j++) {

                                // A non-object entry makes getJSONObject throw; the catch is
                                // outside the outer loop, so this post and all later posts are
                                // dropped.
                                JSONObject innerObj = arr.getJSONObject(j);
                                AttentionModel o = new AttentionModel();
                                // data/
                                o.setNickname(innerObj.optString("nickname", ""));
                                // data/
                                o.setAmid(innerObj.optInt("amid", 0));

                                attentions.add(o);
                            }

                        }

                        obj.setAttentions(attentions);

                        // data/item/sid
                        obj.setSid(jsonObj.optInt("sid", 0));

                        // The post id comes from sid here, while the per-user parser reads showid
                        // into the same field.
                        obj.setHeadpic(jsonObj.optString("headpic", ""));

                        // data/item/time
                        obj.setTime(jsonObj.optString("time", ""));

                        // data/item/title
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/attentionsize
                        obj.setAttentionsize(jsonObj.optInt("attentionsize", 0));

                        // data/item/nickname
                        obj.setNickname(jsonObj.optString("nickname", ""));

                        // data/item/isAttentioned
                        obj.setIsAttentioned(jsonObj.optInt("isAttentioned", 0));

                        // data/item/mid
                        obj.setMid(jsonObj.optInt("mid", 0));

                        // data/item/showimg
                        obj.setShowimg(jsonObj.optString("showimg", ""));

                        // c is declared once outside the comment loop and reassigned per comment,
                        // so each list entry is a distinct CommentModel.
                        CommentModel c;
                        List<CommentModel> cList = null;

                        JSONArray carr = jsonObj.optJSONArray("comments");

                        // Missing, non-array and empty comments all give a null comment list.
                        if (carr != null && carr.length() > 0) {

                            cList = new ArrayList<CommentModel>();

                            for (int j = 0; j < carr.length(); j++) {

                                JSONObject cObj = carr.getJSONObject(j);

                                c = new CommentModel();
                                c.setCmid(cObj.optInt("cmid", 0));
                                c.setContent(cObj.optString("content", ""));
                                c.setHeadpic(cObj.optString("headpic", ""));
                                c.setNickname(cObj.optString("nickname", ""));

                                cList.add(c);
                            }

                        }

                        obj.setComments(cList);


                        // Added only after both nested lists are attached, so a post in the list
                        // is complete.
                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取登录返回信息
     */
    public static UserInfo getLoginResponseFromJson(byte[] responseBody) {

        // The UserInfo is created before parsing, so only a null body returns null; malformed
        // JSON, a missing data object or a failure midway returns a blank or partly filled
        // UserInfo, and success must be judged from HttpMsg.response_code.
        UserInfo user = new UserInfo();
        if (responseBody == null) {

            user = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // Login takes the user id from mid as a string and type as an int defaulting to 0;
                // sign uses optString without a default, which also yields "" when absent.
                if (dataObject != null) {
                    // data/item/
                    user.setSign(dataObject.optString("sign"));
                    // data/item/
                    user.setHeadpic(dataObject.optString("headpic", ""));
                    // data/item/
                    user.setSex(dataObject.optString("sex", ""));
                    // data/item/
                    user.setResidence(dataObject.optString("residence", ""));
                    // data/item/
                    user.setNickname(dataObject.optString("nickname", ""));
                    // data/item/
                    user.setAge(dataObject.optString("age", ""));
                    // data/item/
                    user.setUserId(dataObject.optString("mid", ""));
                    // data/item/
                    user.setType(dataObject.optInt("type", 0));
                    // data/item/
                    user.setMobile(dataObject.optString("mobile", ""));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * 功能：获取结果返回信息
     */
    public static boolean getResultResponseFromJson(byte[] responseBody) {
        // Declared without a value; every branch below assigns it, which is why the catch block
        // has to set false.
        boolean result;
        if (responseBody == null) {
            result = false;
        } else {
            try {
                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optInt returns 0 for a missing or non-numeric code, so a body like {"msg":"x"}
                // sets response_code to 0 and the method returns true; unlike most parsers here, a
                // missing code or msg does not throw.
                HttpMsg.response_code = jsonObject.optInt("code");
                HttpMsg.response_msg = jsonObject.optString("msg");
                // Success is exactly code 0: {"code":0} gives true, while {"code":1} or
                // {"code":-1} gives false.
                if (HttpMsg.response_code == 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached for invalid JSON, so unparseable text counts as failure rather than as
                // code 0.
                result = false;
            }
        }
        return result;
    }


    /**
     * 功能：获取注册返回信息
     */
    public static UserInfo getRegisterResponseFromJson(byte[] responseBody) {

        // As with login, only a null body yields null; other failures return the UserInfo built so
        // far, possibly with no fields set.
        UserInfo user = new UserInfo();
        if (responseBody == null) {

            user = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // Register maps the user id from id (login uses mid) and also sets city, but it
                // does not read type.
                if (dataObject != null) {
                    // data/item/
                    user.setUserId(dataObject.optString("id", ""));
                    // data/item/
                    user.setMobile(dataObject.optString("mobile", ""));
                    // data/item/
                    user.setNickname(dataObject.optString("nickname", ""));
                    // data/item/
                    user.setSex(dataObject.optString("sex", ""));
                    // data/item/
                    user.setResidence(dataObject.optString("residence", ""));
                    // data/item/
                    user.setCity(dataObject.optString("city", ""));
                    // data/item/
                    user.setHeadpic(dataObject.optString("headpic", ""));
                    // data/item/
                    user.setAge(dataObject.optString("age", ""));
                    // data/item/
                    user.setSign(dataObject.optString("sign", ""));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }


    /**
     * 功能：获取用户信息返回信息
     */
    public static UserInfo getUserInfoResponseFromJson(byte[] responseBody) {

        // Only a null body returns null; any other failure returns an empty UserInfo, so
        // HttpMsg.response_code is the way to tell success.
        UserInfo user = new UserInfo();
        if (responseBody == null) {

            user = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // Reads counters only: eight integer totals, each defaulting to 0 so a missing
                // counter reads as zero; identity fields of UserInfo are not set here.
                if (dataObject != null) {

                    // data/item/
                    user.setDonationnum(dataObject.optInt("donationnum", 0));
                    // data/item/
                    user.setVenueattentionnum(dataObject.optInt("venueattentionnum", 0));
                    // data/item/
                    user.setScores(dataObject.optInt("scores", 0));
                    // data/item/
                    user.setShownum(dataObject.optInt("shownum", 0));
                    // data/item/
                    user.setEventattentionnum(dataObject.optInt("eventattentionnum", 0));
                    // data/item/
                    user.setVoluteernum(dataObject.optInt("voluteernum", 0));
                    // data/item/
                    user.setVenuebooknum(dataObject.optInt("venuebooknum", 0));
                    // data/item/
                    user.setSignnum(dataObject.optInt("signnum", 0));


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * 功能：获取图片上传返回信息
     */
    public static String getUploadImageResponseFromJson(byte[] responseBody) {

        // Null for a null body or when code is missing or non-integer, since getInt throws before
        // result is assigned.
        String result = null;
        if (responseBody == null) {

            result = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                // msg uses optString, so an absent msg sets response_msg to "" instead of
                // aborting.
                HttpMsg.response_msg = jsonObject.optString("msg");

                // The uploaded image's name is read from the top-level object, not from data, and
                // becomes "" when absent.
                result = jsonObject.optString("name", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 功能：修改头像返回信息
     */
    public static String getModifyHeadPicResponseFromJson(byte[] responseBody) {

        // Null for a null body, a missing code or msg, or a missing data object; "" when data
        // exists without headPic.
        String result = null;
        if (responseBody == null) {

            result = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // The new picture comes from data.headPic, a camel-case key, unlike the lower-case
                // headpic used by the login and register parsers.
                if (dataObject != null) {

                    // data/item/
                    result = dataObject.optString("headPic", "");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 功能：获取我的关注列表信息
     */
    public static List<ActivityModel> getMyAttentionActivitiesResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // activity.
        List<ActivityModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ActivityModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // The fullest activity list item: ten fields including startdatetime,
                        // enddatetime, smallpic and pricedesc, all strings except viewnum and eid.
                        ActivityModel obj = new ActivityModel();

                        // data/item/title
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/time
                        obj.setTime(jsonObj.optString("time", ""));

                        // data/item/viewnum
                        obj.setViewnum(jsonObj.optInt("viewnum", 0));

                        // data/item/address
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/firstpic
                        obj.setFirstpic(jsonObj.optString("firstpic", ""));

                        // data/item/smallpic
                        obj.setSmallpic(jsonObj.optString("smallpic", ""));

                        // data/item/startdatetime
                        obj.setStartdatetime(jsonObj.optString("startdatetime", ""));

                        // data/item/pricedesc
                        obj.setPricedesc(jsonObj.optString("pricedesc", ""));

                        // data/item/eid
                        obj.setEid(jsonObj.optInt("eid", 0));

                        // data/item/enddatetime
                        obj.setEnddatetime(jsonObj.optString("enddatetime", ""));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取我的关注的场馆列表信息
     */
    public static List<VenueModel> getMyAttentionVenueResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // venue.
        List<VenueModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<VenueModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Reads the same five keys as the home venue list.
                        VenueModel obj = new VenueModel();

                        // data/item/
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/
                        obj.setName(jsonObj.optString("name", ""));

                        // data/item/
                        obj.setVenuespic(jsonObj.optString("venuespic", ""));

                        // data/item/
                        obj.setVid(jsonObj.optInt("vid", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取我预约的场馆列表信息
     */
    public static List<VenueModel> getMyBookedVenueResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // booking.
        List<VenueModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<VenueModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Booking rows take the venue name from venuename rather than name, keep
                        // orderstatus as a string and status as an int defaulting to 0, and carry
                        // bid, vid and a bookingcode string.
                        VenueModel obj = new VenueModel();

                        // data/item/
                        obj.setBooktime(jsonObj.optString("booktime", ""));

                        // data/item/
                        obj.setOrderstatus(jsonObj.optString("orderstatus", ""));

                        // data/item/
                        obj.setName(jsonObj.optString("venuename", ""));

                        // data/item/
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/
                        obj.setStatus(jsonObj.optInt("status", 0));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/
                        obj.setVenuespic(jsonObj.optString("venuespic", ""));

                        // data/item/
                        obj.setBid(jsonObj.optInt("bid", 0));

                        // data/item/
                        obj.setVid(jsonObj.optInt("vid", 0));

                        // data/item/
                        obj.setBookingcode(jsonObj.optString("bookingcode", ""));


                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取我的场馆晒晒信息
     */
    public static List<ShaishaiModel> getMyVenueShaishaiResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // post.
        List<ShaishaiModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ShaishaiModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // The post id is taken from showid and vid is recorded, unlike the venue
                        // post parser, which reads sid and has no vid.
                        ShaishaiModel obj = new ShaishaiModel();

                        // data/item/content
                        obj.setContent(jsonObj.optString("content", ""));

                        // data/item/attentions
                        JSONArray attentionArray = jsonObj.optJSONArray("attentions");

                        List<AttentionModel> attentions = null;
                        if (attentionArray != null && attentionArray.length() > 0) {
                            // attentions stays null when the array is absent or empty; each entry
                            // keeps amid and nickname.
                            attentions = new ArrayList<>();
                            for (int j = 0; j < attentionArray.length(); j++) {
                                // A non-object attention entry throws here and drops this post and
                                // every later one from the result.
                                JSONObject json_attention = attentionArray.getJSONObject(j);
                                AttentionModel attention = new AttentionModel();

                                attention.setAmid(json_attention.optInt("amid", 0));
                                attention.setNickname(json_attention.optString("nickname", ""));

                                attentions.add(attention);
                            }
                        }
                        // data/item/
                        obj.setAttentions(attentions);

                        // data/item/
                        obj.setSid(jsonObj.optInt("showid", 0));

                        // data/item/time
                        obj.setTime(jsonObj.optString("time", ""));

                        // data/item/title
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/isAttentioned
                        obj.setIsAttentioned(jsonObj.optInt("isAttentioned", 0));

                        // data/item/showimg
                        obj.setShowimg(jsonObj.optString("showimg", ""));

                        // data/item/vid
                        obj.setVid(jsonObj.optInt("vid", 0));

                        // data/item/comments
                        JSONArray commentArray = jsonObj.optJSONArray("comments");
                        List<CommentModel> comments = null;
                        // Missing, non-array and empty comment arrays all leave comments null.
                        if (commentArray != null && commentArray.length() > 0) {
                            comments = new ArrayList<>();
                            for (int j = 0; j < commentArray.length(); j++) {
                                JSONObject json_comment = commentArray.getJSONObject(j);
                                CommentModel comment = new CommentModel();
                                comment.setCmid(json_comment.optInt("cmid", 0));
                                comment.setContent(json_comment.optString("content", ""));
                                comment.setHeadpic(json_comment.optString("headpic", ""));
                                // nickname uses optString without a default, which returns "" for
                                // a missing key, matching the explicit defaults of the
                                // neighbouring fields.
                                comment.setNickname(json_comment.optString("nickname"));

                                comments.add(comment);
                            }
                        }
                        obj.setComments(comments);

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取手机畅玩博物馆列表信息
     */
    public static List<VenueModel> getMyVisitedVenueResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // venue.
        List<VenueModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<VenueModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Adds time and viewnum to the summary venue fields; time is a string and
                        // viewnum an int defaulting to 0.
                        VenueModel obj = new VenueModel();

                        // data/item/time
                        obj.setTime(jsonObj.optString("time", ""));

                        // data/item/viewnum
                        obj.setViewnum(jsonObj.optInt("viewnum", 0));

                        // data/item/address
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/attentionnum
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/name
                        obj.setName(jsonObj.optString("name", ""));

                        // data/item/venuespic
                        obj.setVenuespic(jsonObj.optString("venuespic", ""));

                        // data/item/vid
                        obj.setVid(jsonObj.optInt("vid", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取我的捐赠信息
     */
    public static List<DonationModel> getMyDonationResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // donation.
        List<DonationModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<DonationModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Each donation row keeps did as an int plus six strings; the venue name
                        // is read from the key venuenam as written, so a field sent under another
                        // key leaves it "".
                        DonationModel obj = new DonationModel();

                        // data/item/did
                        obj.setDid(jsonObj.optInt("did", 0));

                        // data/item/title
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/time
                        obj.setTime(jsonObj.optString("time", ""));

                        // data/item/venuenam
                        obj.setVenuename(jsonObj.optString("venuenam", ""));

                        // data/item/name
                        obj.setName(jsonObj.optString("name", ""));

                        // data/item/tel
                        obj.setTel(jsonObj.optString("tel", ""));

                        // data/item/image
                        obj.setImage(jsonObj.optString("image", ""));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取我的志愿者申请信息
     */
    public static List<VoluteerModel> getMyVoluteerApplyResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // application.
        List<VoluteerModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<VoluteerModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Nine fields per application; birth, sex, time and the contact fields
                        // stay strings, and only vid is an int.
                        VoluteerModel obj = new VoluteerModel();

                        // data/item/birth
                        obj.setBirth(jsonObj.optString("birth", ""));
                        // data/item/sex
                        obj.setSex(jsonObj.optString("sex", ""));
                        // data/item/time
                        obj.setTime(jsonObj.optString("time", ""));
                        // data/item/venuename
                        obj.setVenuename(jsonObj.optString("venuename", ""));
                        // data/item/name
                        obj.setName(jsonObj.optString("name", ""));
                        // data/item/tel
                        obj.setTel(jsonObj.optString("tel", ""));
                        // data/item/venuespic
                        obj.setVenuespic(jsonObj.optString("venuespic", ""));
                        // data/item/email
                        obj.setEmail(jsonObj.optString("email", ""));
                        // data/item/vid
                        obj.setVid(jsonObj.optInt("vid", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 功能：获取关于泛关博物馆信息
     */
    public static String getAboutInfoResponseFromJson(byte[] responseBody) {

        // Returns data as a string, or null when the body is null, the JSON is malformed, or data
        // is missing.
        String result = null;
        if (responseBody == null) {

            result = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                // Like the other strict parsers, a missing code or msg aborts here and leaves
                // result null.
                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                String dataObject = jsonObject.getString("data");
                if (dataObject != null) {
                    result = dataObject;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 功能：获取Android商店提交的应用程序更新信息
     */
    public static SoftUpdateItem getAppCodeResponseFromJson(byte[] responseBody) {

        // Null for a null body or when data is missing or not an object.
        SoftUpdateItem result = null;
        if (responseBody == null) {

            result = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // Created only after data has been read as an object, so a missing data yields
                // null; optString cannot throw, so once data is found the item gets all four
                // values.
                result = new SoftUpdateItem();
                // A missing version becomes 1.0.0, so callers comparing versions see a baseline
                // rather than an empty string.
                result.setVerName(dataObject.optString("version", "1.0.0"));
                result.setFileURL(dataObject.optString("downloadurl", ""));
                result.setFileDesc(dataObject.optString("desc", ""));
                // Force is fixed at "0" whatever the response contains.
                result.setForce("0");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 功能：获取活动搜索默认热词信息
     */
    public static List<String> getActivityHotKeyListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // keyword.
        List<String> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<String>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // data/item/
                        String s = jsonObj.optString("gxEventHotKey", "");

                        // Each data element must be an object; a missing gxEventHotKey adds "", so
                        // the list can hold empty strings, and its size equals the array length
                        // unless an element fails.
                        list.add(s);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取场馆搜索默认热词信息
     */
    public static List<String> getVenueHotKeyListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // keyword.
        List<String> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<String>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // data/item/
                        String s = jsonObj.optString("gxVenueHotKey", "");

                        // A missing gxVenueHotKey adds ""; a non-object element stops the loop and
                        // returns the keywords read before it.
                        list.add(s);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取活动搜索结果列表信息
     */
    public static List<ActivityModel> getSearchActivityListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // result.
        List<ActivityModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ActivityModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Search results read the same seven keys as the activity tab list:
                        // shortcomment, title, timedesc, address, smallpic, eid and attentionnum.
                        ActivityModel obj = new ActivityModel();

                        // data/item/
                        obj.setShortcomment(jsonObj.optString("shortcomment", ""));

                        // data/item/
                        obj.setTitle(jsonObj.optString("title", ""));

                        // data/item/
                        obj.setTimedesc(jsonObj.optString("timedesc", ""));

                        // data/item/
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/
                        obj.setSmallpic(jsonObj.optString("smallpic", ""));

                        // data/item/
                        obj.setEid(jsonObj.optInt("eid", 0));

                        // data/item/
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取场馆活动预约排期信息
     */
    public static List<ScheduleModel> getScheduleListResponseFromJson(byte[] responseBody) {

        // Null for a null body, an empty or missing data array, or a failure before the first
        // slot.
        List<ScheduleModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {

                    list = new ArrayList<ScheduleModel>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // Each slot keeps a time string and an isBooked int (0 when absent); the
                        // selection flag is reset on every parse, so no earlier selection carries
                        // over to a fresh list.
                        ScheduleModel obj = new ScheduleModel();

                        // data/item/time
                        obj.setTime(jsonObj.optString("time", ""));

                        // data/item/isBooked
                        obj.setIsBooked(jsonObj.optInt("isBooked", 0));

                        // init selected as false
                        obj.setSelected(false);


                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 功能：获取场馆活动预约结果信息
     */
    public static String getReserveResultResponseFromJson(byte[] responseBody) {

        // Starts as "" rather than null, so every failure, whether a null body, malformed JSON or
        // missing data, returns the empty string.
        String result = "";
        if (responseBody == null) {

            result = "";
        } else {

            // The returned value is data.code, a string separate from the envelope code:
            // {"code":0,"data":{"code":"A1"}} returns "A1" with response_code 0.
            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                // Like getResultResponseFromJson, code and msg are read with optInt and optString,
                // which do not throw; a missing code leaves response_code at 0.
                HttpMsg.response_code = jsonObject.optInt("code");
                HttpMsg.response_msg = jsonObject.optString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // data/code
                result = dataObject.optString("code", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 功能：获取返回的外链信息
     */
    public static boolean getShareUrlResponseFromJson(byte[] responseBody, UIApplication app) {
        // Declared without a value; each branch, including the catch, assigns it.
        boolean result;
        if (responseBody == null) {

            result = false;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                // A missing code or msg throws here, before anything is written to the settings
                // model, and the method returns false.
                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONObject dataObject = jsonObject.getJSONObject("data");

                if (dataObject != null) {
                    // The settings model is loaded before the five URL setters and saved after
                    // them, so the updates go out in one save; any exception before save,
                    // including a null app, is caught and returns false.
                    app.getSettingsModel().load();
                    // Keys map as eventShare, venueShare, treWeb, anchorList and branchWeb; each
                    // absent key stores "" for its URL.
                    app.getSettingsModel().setActivity_share_url(dataObject.optString("eventShare", ""));
                    app.getSettingsModel().setVenue_share_url(dataObject.optString("venueShare", ""));
                    app.getSettingsModel().setTreasure_share_url(dataObject.optString("treWeb", ""));
                    app.getSettingsModel().setAnchor_list_url(dataObject.optString("anchorList", ""));
                    app.getSettingsModel().setBranch_share_url(dataObject.optString("branchWeb", ""));
                    app.getSettingsModel().save();
                    // true means the URLs were stored, not that code was 0; the envelope code is
                    // left in HttpMsg for the caller to check.
                    result = true;
                } else {
                    result = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 功能：获取附近场馆列表信息
     */
    public static List<VenueModel> getNearbyVenueListResponseFromJson(byte[] responseBody) {
        // Null for a null body, an empty or missing data array, or a failure before the first
        // venue.
        List<VenueModel> list = null;
        if (responseBody == null) {

            list = null;
        } else {

            try {

                String jsonStr = new String(responseBody, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonStr);

                HttpMsg.response_code = jsonObject.getInt("code");
                HttpMsg.response_msg = jsonObject.getString("msg");

                // data
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {

                        // data
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        // distance is read as an int with a default of 0; a fractional value such
                        // as 12.7 is truncated to 12 by optInt.
                        VenueModel obj = new VenueModel();

                        // data/item/distance
                        obj.setDistance(jsonObj.optInt("distance", 0));

                        // data/item/address
                        obj.setAddress(jsonObj.optString("address", ""));

                        // data/item/attentionnum
                        obj.setAttentionnum(jsonObj.optInt("attentionnum", 0));

                        // data/item/name
                        obj.setName(jsonObj.optString("name", ""));

                        // data/item/venuespic
                        obj.setVenuespic(jsonObj.optString("venuespic", ""));

                        // data/item/vid
                        obj.setVid(jsonObj.optInt("vid", 0));

                        list.add(obj);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
