/*
 * Builds the JSON text of each request the app sends to its server, with one static method per
 * command. Each builder opens a root object, has setCommonJsonRequestStr write the shared os and
 * ver fields, then writes a cmd number and a data object holding that command's own fields, and
 * returns the text. Most builders take cmd from a RequestCode constant; a few take it from the
 * caller so one payload shape can serve several commands. The class keeps no state, and each call
 * uses its own JSONStringer. A JSONException is only printed, and a null text is turned into an
 * empty string, so callers may get an empty or unfinished body.
 */
package com.quararen.http.request;

import com.quararen.model.DonationModel;
import com.quararen.model.UserInfo;
import com.quararen.model.VoluteerModel;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestBuilder {
	// 公共部分请求字符串
	public static void setCommonJsonRequestStr(JSONStringer stringer,
			RequestCommon requestcomm) throws JSONException {
		// Must run after the root object() call and before the cmd key, because JSONStringer.key
		// throws unless an object is open. It writes os then ver. It does not catch JSONException,
		// so the calling builder's catch handles it. A null requestcomm throws
		// NullPointerException, which no builder catches.
		stringer.key("os");
		stringer.value(requestcomm.getOs());
		stringer.key("ver");
		stringer.value(requestcomm.getVer());
	}

	/**
	 * 获取无参数json请求字符串
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getNoParamsJson_Request(RequestCommon requestComm,
			int requestCode) {
		// Declared outside the try so toString can still be called after the catch. The
		// constructor throws no JSONException, so stringer is non-null when it is read below, even
		// if a later step failed.
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			// Opens the root object. Keys then appear in the text in call order: os, ver, cmd,
			// data.
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// The command number comes from the caller, so this one builder covers any command
			// whose data is empty. For example, code C gives {"os":…,"ver":…,"cmd":C,"data":{}}.
			stringer.value(requestCode);

			stringer.key("data");
			// An empty data object is still written, so the body has the same four top-level keys
			// as builders that carry fields.
			stringer.object();
			stringer.endObject();

			// Closes the root. Until this call the stringer does not hold a finished document.
			stringer.endObject();
		} catch (JSONException e) {
			// The error is only printed to standard error. Execution falls through and returns
			// whatever the stringer holds, which may be empty or unfinished, so callers get no
			// signal that building failed.
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		// JSONStringer.toString may return null when the stringer holds no finished text. This
		// maps null to an empty string, so the method returns a String rather than null.
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);
		return jsonRequestStr;
	}

	/**
	 * 获取id（及cmd）请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getHomeCityIdJson_Request(RequestCommon requestComm,
			String name) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// The command is fixed to RequestCode.GET_CITY_ID, unlike getNoParamsJson_Request,
			// which takes it from the caller.
			stringer.value(RequestCode.GET_CITY_ID);

			stringer.key("data");
			stringer.object();

			stringer.key("name");
			// The city name is the only data field, and it is written as given. A name "X" yields
			// "data":{"name":"X"}.
			stringer.value(name);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取文博资讯列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getHomeCMInfoListJson_Request(RequestCommon requestComm, int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// The news list is requested without a region, so data carries only paging, unlike the
			// activity and venue list builders below.
			stringer.value(RequestCode.GET_HOME_CUTRUE_MUSEUM_INFO_LIST);

			stringer.key("data");
			stringer.object();

			stringer.key("pageSize");
			// Page size and index are passed through unchecked, so zero or negative values reach
			// the server as given. The lowercase parameters are written under the camelCase keys
			// pageSize and pageIndex.
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	 
	/**
	 * 获取首页展览信息列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getHomeActivityListJson_Request(RequestCommon requestComm, int regionId, int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.GET_HOME_ACTIVITY_LIST);

			stringer.key("data");
			stringer.object();

			stringer.key("regionId");
			// regionId is written as a JSON number here. getNearbyVenueListJson_Request sends the
			// same key as a string instead.
			stringer.value(regionId);
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	 

	/**
	 * 获取首页二级界面各个场馆的展览信息列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getTabActivityListJson_Request(RequestCommon requestComm, int regionId, int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);
			stringer.key("cmd");
			// Apart from this command code, the payload is identical to
			// getHomeActivityListJson_Request: regionId, pageSize and pageIndex in that order.
			stringer.value(RequestCode.TAB_ACTIVITY_LIST);
			stringer.key("data");
			stringer.object();
			stringer.key("regionId");
			stringer.value(regionId);
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取首页精彩文博列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getHomeVenueListJson_Request(RequestCommon requestComm, int regionId, int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Same regionId plus paging payload as the two activity-list builders, sent under the
			// venue-list command.
			stringer.value(RequestCode.GET_HOME_VENUE_LIST);

			stringer.key("data");
			stringer.object();

			stringer.key("regionId");
			stringer.value(regionId);
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	// 获取场馆分类二级界面列表
	public static String getTabVenueListJson_Request(RequestCommon requestComm, int regionId, int pagesize, int pageindex, int categoryId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);
			stringer.key("cmd");
			stringer.value(RequestCode.TAB_VENUE_LIST);
			stringer.key("data");
			stringer.object();
			stringer.key("regionId");
			stringer.value(regionId);
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.key("categoryId");
			// categoryId is the field that sets this apart from getHomeVenueListJson_Request. It
			// is written last, after the paging keys.
			stringer.value(categoryId);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	
	/**
	 * 获取文博资讯详情请求包
	 * 
	 * @param requestComm
	 * @param id
	 * @param type
	 * @return
	 */
	public static String getCMInfoJson_Request(RequestCommon requestComm, int id, int type) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.GET_CUTRUE_MUSEUM_INFO);

			stringer.key("data");
			stringer.object();
			// The id parameter goes out under the key nid, not id, together with type. For
			// example, id 7 and type 2 give "data":{"nid":7,"type":2}.
			stringer.key("nid");
			stringer.value(id);
			stringer.key("type");
			stringer.value(type);
			stringer.endObject();
			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	
	/**
	 * 获取展览信息请求包
	 * 
	 * @param requestComm
	 * @param id
	 * @return
	 */
	public static String getActivityInfoJson_Request(RequestCommon requestComm, int id) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Uses the fixed GET_ACTIVITY_DETAIL_INFO code. getActivityDetailsJson_Request writes
			// the same eventId payload but takes cmd from its caller.
			stringer.value(RequestCode.GET_ACTIVITY_DETAIL_INFO);

			stringer.key("data");
			stringer.object();
			stringer.key("eventId");
			stringer.value(id);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	

	/**
	 * 展览资讯请求包
	 * 
	 * @param requestComm
	 * @param requestCode
	 * @param eventId
	 * @return
	 */
	public static String getActivityDetailsJson_Request(RequestCommon requestComm, int requestCode, int eventId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Because the caller supplies the command, the same single-field eventId payload can
			// be sent under different codes.
			stringer.value(requestCode);

			stringer.key("data");
			stringer.object();
			// 展览id
			stringer.key("eventId");
			stringer.value(eventId);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
 
	 
	/**
	 * 给activity.id添加标签的请求包
	 * 
	 * @param requestComm
	 * @param eventId
	 * @param tagId
	 * @return
	 */
	public static String getAddActivityLableJson_Request(RequestCommon requestComm, int eventId, int tagId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Sends an event id and a tag id together. Neither value is checked here, so any int,
			// including zero or negative, is written.
			stringer.value(RequestCode.GET_ADD_ACTIVITY_LABLE);
			stringer.key("data");
			stringer.object();
			stringer.key("eventId");
			stringer.value(eventId);
			stringer.key("tagId");
			stringer.value(tagId);
			stringer.endObject();
			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	//  场馆列表搜索
	public static String getVenueListJson_Request(RequestCommon requestComm, int regionId, int pagesize, int pageindex, String name,int requestCode) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);
			stringer.key("cmd");
			// The command is caller-supplied, so this regionId, paging and name payload can go out
			// under more than one code.
			stringer.value(requestCode);
			stringer.key("data");
			stringer.object();
			stringer.key("regionId");
			stringer.value(regionId);
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.key("name");
			// The search text is written last, under the key name, exactly as passed.
			stringer.value(name);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	

	//  全文搜索
	public static String getSearchListJson_Request(RequestCommon requestComm, int regionId, int pagesize, int pageindex, String title, int requestCode) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);
			stringer.key("cmd");
			// Like getVenueListJson_Request, the command comes from the caller, but the search
			// text below is keyed title rather than name.
			stringer.value(requestCode);
			stringer.key("data");
			stringer.object();
			stringer.key("regionId");
			stringer.value(regionId);
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.key("title");
			// title is the only field that differs from the venue search payload. Paging and
			// region are written in the same order.
			stringer.value(title);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	// 可捐赠的场馆列表
	public static String getDonateableVenueListJson_Request(RequestCommon requestComm, int regionId, int pagesize, int pageindex, String name) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);
			stringer.key("cmd");
			// Fixed command. The data shape (regionId, pageSize, pageIndex, name) matches
			// getVenueListJson_Request exactly.
			stringer.value(RequestCode.GET_DONATEABLE_VENUE_LIST);
			stringer.key("data");
			stringer.object();
			stringer.key("regionId");
			stringer.value(regionId);
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.key("name");
			stringer.value(name);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 请求场馆信息资讯详情请求包
	 * 
	 * @param requestComm
	 * @param requestCode
	 * @param venueId
	 * @return
	 */
	public static String getVenueDetailsJson_Request(RequestCommon requestComm, int requestCode, int venueId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// The command is caller-supplied, and the only data field is venueId.
			stringer.value(requestCode);

			stringer.key("data");
			stringer.object();
			// 场馆id
			stringer.key("venueId");
			stringer.value(venueId);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
 
	/**
	 * 添加/取消关注场馆的请求包
	 * 
	 * @param requestComm
	 * @param venueId
	 * @param attentionType
	 * @return
	 */
	public static String getAttentionVenueJson_Request(RequestCommon requestComm, int venueId, String attentionType) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.VENUE_ATTENTION);

			stringer.key("data");
			stringer.object();

			stringer.key("venueId");
			stringer.value(venueId);
			stringer.key("attentionType");
			// attentionType is a String written verbatim. This class places no limit on its
			// values, so the add-or-remove meaning depends on what the caller passes.
			stringer.value(attentionType);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
 
	/**
	 * 请求场馆信息所拥有的展览资讯请求包
	 * 
	 * @param requestComm
	 * @param venueId
	 * @param pagesize
	 * @param pageindex
	 * @return
	 */
	public static String getVenueExhibitListJson_Request(RequestCommon requestComm, int venueId, int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Writes venueId first, then paging. The three ints are passed through unchanged.
			stringer.value(RequestCode.GET_VENUE_EXHIBIT_LIST);

			stringer.key("data");
			stringer.object();

			// 场馆id
			stringer.key("venueId");
			stringer.value(venueId);

			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 请求场馆活动列表请求包
	 * 
	 * @param requestComm
	 * @param venueId
	 *            场馆id
	 * @param pagesize
	 * @param pageindex
	 * @param timeId
	 *            时间
	 * @return
	 */
	public static String getVenueActivityListJson_Request(RequestCommon requestComm, int venueId, int pagesize, int pageindex, String timeId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.GET_VENUE_ACTIVITY_LIST);

			stringer.key("data");
			stringer.object();

			// 场馆id
			stringer.key("venueId");
 
			stringer.value(venueId);

			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.key("timeId");
			// timeId is a String, so it is written as a JSON string after the paging keys, even if
			// it holds digits.
			stringer.value(timeId);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 请求场馆晒晒信息列表请求包
	 * 
	 * @param requestComm
	 * @param venueId
	 *            场馆id
	 * @param pagesize
	 * @param pageindex
	 * @return
	 */
	public static String getVenueShaishaiListJson_Request(RequestCommon requestComm, int venueId, int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Same venueId plus paging payload as getVenueExhibitListJson_Request, sent under the
			// shaishai-list command.
			stringer.value(RequestCode.GET_VENUE_SHAISHAI_LIST);

			stringer.key("data");
			stringer.object();

			// 场馆id
			stringer.key("venueId");
			stringer.value(venueId);

			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 填写展览票务验证码的请求包
	 * 
	 * @param requestComm
	 * @param qrcode
	 * @return
	 */
	public static String getUploadQrcodeJson_Request(RequestCommon requestComm, String qrcode) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.UPLOAD_QRCODE);
			stringer.key("data");
			stringer.object();
			// The ticket code is sent under the key qrcode, as a plain string from the caller.
			stringer.key("qrcode");
			stringer.value(qrcode);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	// 管理员提交预约码
	public static String getManagerUploadQrcodeJson_Request(RequestCommon requestComm, String bookcode) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.MANAGER_UPLOAD_QRCODE);
			stringer.key("data");
			stringer.object();
			// Unlike getUploadQrcodeJson_Request, the code goes out under the key bookcode with
			// the manager command.
			stringer.key("bookcode");
			stringer.value(bookcode);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
 
	/**
	 * 关于协议请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getAboutJson_Request(RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Produces the same body that getNoParamsJson_Request would produce for
			// GET_ABOUT_INFO: an empty data object.
			stringer.value(RequestCode.GET_ABOUT_INFO);

			stringer.key("data");
			stringer.object();

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 晒晒顶踩请求包
	 * 
	 * @param requestComm
	 * @param showId
	 * @param attentionType
	 * @return
	 */
	public static String getShaishaiOptInJson_Request(RequestCommon requestComm, int showId, String attentionType) {
		JSONStringer stringer = null;

		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.SHAISHAI_OPT_IN);

			stringer.key("data");
			stringer.object();
			// The post id goes under showId, and attentionType is a verbatim String, as in the
			// venue attention builder.
			stringer.key("showId");
			stringer.value(showId);
			stringer.key("attentionType");
			stringer.value(attentionType);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	
	/**
	 * 文博资讯顶踩请求包
	 * 
	 * @param requestComm
	 * @param newsId
	 * @param attentionType
	 * @return
	 */
	public static String getCultureMuseumOptInJson_Request(RequestCommon requestComm, int newsId, String attentionType) {
		JSONStringer stringer = null;

		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.CULTURE_MUSEUM_OPT_IN);

			stringer.key("data");
			stringer.object();
			// Same vote payload shape as getShaishaiOptInJson_Request, but the id key is newsId
			// and the command differs.
			stringer.key("newsId");
			stringer.value(newsId);
			stringer.key("attentionType");
			stringer.value(attentionType);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	
	/**
	 * 登陆请求包
	 * 
	 * @param mobile
	 * @param pwd
	 * @param requestComm
	 * @return
	 */
	public static String getLoginJson_Request(String mobile, String pwd, RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.LOGIN);

			stringer.key("data");
			stringer.object();
			// mobile and pwd are placed in the body as received. Unlike most builders here,
			// requestComm is the last parameter.
			stringer.key("mobile");
			stringer.value(mobile);
			stringer.key("pwd");
			stringer.value(pwd);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 登出请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getLogoutJson_Request(RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Logout carries no data of its own. The empty data object keeps the envelope shape.
			stringer.value(RequestCode.LOGOUT);

			stringer.key("data");
			stringer.object();

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
 
	/**
	 * 获取验证码请求包
	 * 
	 * @param mobile
	 * @param requestComm
	 * @param requestCode
	 * @return
	 */
	public static String getVerificationCodeJson_Request(String mobile, RequestCommon requestComm, int requestCode) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// The command comes from the caller, so the same mobile-only payload can be used for
			// different code-sending commands.
			stringer.value(requestCode);

			stringer.key("data");
			stringer.object();
			stringer.key("mobile");
			stringer.value(mobile);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
 
	/**
	 * 找回密码请求包
	 * 
	 * @param mobile
	 * @param pwd
	 * @param requestComm
	 * @return
	 */
	public static String getResetPwdJson_Request(String mobile, String pwd, RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.RESET_PASSWORD);

			stringer.key("data");
			stringer.object();

			stringer.key("mobile");
			// Writes mobile then pwd under the reset-password command. The pair has the same shape
			// as the login body and differs only in cmd.
			stringer.value(mobile);

			stringer.key("pwd");
			stringer.value(pwd);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 校验验证码的请求包
	 * 
	 * @param mobile
	 * @param code
	 * @param requestComm
	 * @return
	 */
	public static String getVerificationJson_Request(String mobile,
			String code, RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.VERIFICATION);

			stringer.key("data");
			stringer.object();

			stringer.key("mobile");
			stringer.value(mobile);
			// Sends the mobile number together with the code the user entered, so the server can
			// check them as a pair.
			stringer.key("code");
			stringer.value(code);
			stringer.endObject();
			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 注册请求包
	 * 
	 * @param pwd
	 * @param code
	 * @param user
	 * @return
	 */
	public static String getRegisterJson_Request(String pwd, String code, UserInfo user,
			RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.REGISTER);

			stringer.key("data");
			stringer.object();

			stringer.key("mobile");
			// mobile is read from user, while code and pwd come from separate parameters. A null
			// user throws NullPointerException here, which the JSONException catch does not
			// handle.
			stringer.value(user.getMobile());

			stringer.key("code");
			stringer.value(code);

			stringer.key("pwd");
			stringer.value(pwd);

			stringer.key("sex");
			stringer.value(user.getSex());

			stringer.key("nickname");
			stringer.value(user.getNickname());

			stringer.key("image");
			// The key is image, but its value is user.getHeadpic().
			stringer.value(user.getHeadpic());

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 修改个人信息请求包
	 * 
	 * @param user
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getModifyUserInfoJson_Request(UserInfo user,
			RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.MODIFY_USERINFO);

			stringer.key("data");
			stringer.object();

			// 地址
			stringer.key("residence");
			// Five profile fields are written, and mobile is not among them. user must be
			// non-null, or getResidence throws an uncaught NullPointerException.
			stringer.value(user.getResidence());

			// 签名
			stringer.key("sign");
			stringer.value(user.getSign());

			// 性别
			stringer.key("sex");
			stringer.value(user.getSex());

			// 昵称
			stringer.key("nickname");
			stringer.value(user.getNickname());

			// 年龄
			stringer.key("age");
			stringer.value(user.getAge());

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 返回个人信息请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getUserInfoJson_Request(RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Requests the profile of the user identified outside this payload. data stays empty.
			stringer.value(RequestCode.GET_USERINFO);

			stringer.key("data");
			stringer.object();

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 上传图片的请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getUploadImageJson_Request(RequestCommon requestComm,
			String img) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.UPLOAD_IMAGE);

			stringer.key("data");
			stringer.object();

			stringer.key("image");
			// The image arrives as a String and is embedded as one JSON string value, so the body
			// grows with the image text.
			stringer.value(img);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取我的关注列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getMyAttentionVenueJson_Request(RequestCommon requestComm,
			int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Paging-only payload under the attention-venue command.
			stringer.value(RequestCode.GET_MY_ATTENTION_VENUE);

			stringer.key("data");
			stringer.object();
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取我的展览列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getMyAttentionActivitiesJson_Request(RequestCommon requestComm,
			int requestCode, int memberId, int pagesize, int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// The command is caller-supplied, so this builder can serve more than one member
			// activity list.
			stringer.value(requestCode);

			stringer.key("data");
			stringer.object();
			// memberId is included only when it is zero or more. For example, -1 gives data
			// {"pageSize":…,"pageIndex":…}, while 0 gives
			// {"memberId":0,"pageSize":…,"pageIndex":…}.
			if (memberId >= 0) {
				stringer.key("memberId");
				stringer.value(memberId);
			}
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取我的预约信息列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getMyBookedVenueJson_Request(RequestCommon requestComm, int pagesize,
			int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Paging-only payload, like the next three builders. Only the command code tells them
			// apart.
			stringer.value(RequestCode.GET_MY_BOOKED_VENUE);

			stringer.key("data");
			stringer.object();
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取我的捐赠记录请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getMyDonationJson_Request(RequestCommon requestComm, int pagesize,
			int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Donation history uses the same pageSize and pageIndex pair under its own command.
			stringer.value(RequestCode.GET_MY_DONATION);

			stringer.key("data");
			stringer.object();
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取我的志愿者申请列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getMyVoluteerApplyJson_Request(RequestCommon requestComm, int pagesize,
			int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Volunteer applications use the same paging-only payload under GET_MY_VOLUTEER_APPLY.
			stringer.value(RequestCode.GET_MY_VOLUTEER_APPLY);

			stringer.key("data");
			stringer.object();
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取我去过的场馆信息列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getMyVisitedVenueJson_Request(RequestCommon requestComm, int pagesize,
			int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Visited venues use the same paging-only payload under GET_MY_VISITED_VENUE.
			stringer.value(RequestCode.GET_MY_VISITED_VENUE);

			stringer.key("data");
			stringer.object();
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取我去过的场馆晒晒信息列表请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getMyVenueShaishaiJson_Request(RequestCommon requestComm, int pagesize,
			int pageindex) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Paging-only payload for the user's own shaishai posts. The venue list counterpart
			// takes a venueId as well.
			stringer.value(RequestCode.GET_MY_VENUE_SHAISHAI);

			stringer.key("data");
			stringer.object();
			stringer.key("pageSize");
			stringer.value(pagesize);
			stringer.key("pageIndex");
			stringer.value(pageindex);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 意见反馈请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getSendFeedbackJson_Request(RequestCommon requestComm,
			String advice, String tel) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.SEND_FEEDBACK);

			stringer.key("data");
			stringer.object();

			stringer.key("advice");
			// The feedback text and the contact number are both strings written as given. tel is
			// not checked for format.
			stringer.value(advice);
			stringer.key("tel");
			stringer.value(tel);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 添加/取消收藏展览的请求包
	 * 
	 * @param requestComm
	 * @param eventId
	 * @param attentionType
	 * @return
	 */
	public static String getAttentionActivityJson_Request(RequestCommon requestComm,
			int eventId, String attentionType) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.ATTENTION_ACTIVITY);

			stringer.key("data");
			stringer.object();

			stringer.key("eventId");
			stringer.value(eventId);
			stringer.key("attentionType");
			// Same eventId plus attentionType shape as the venue attention builder, with the id
			// keyed eventId.
			stringer.value(attentionType);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 去场馆晒晒提交晒晒
	 * 
	 * @param requestComm
	 * @param image
	 * @param context
	 * @param title
	 * @return
	 */
	public static String getSubmitShaishaiJson_Request(RequestCommon requestComm, String image,
			String context, String title, int venueId, int customerId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.DELIVER_SHAISHAI);

			stringer.key("data");
			stringer.object();

			stringer.key("image");
			// Five fields go out: three strings (image, context, title) and two ints (venueId,
			// customerId). The key context holds the post body text.
			stringer.value(image);
			stringer.key("context");
			stringer.value(context);
			stringer.key("title");
			stringer.value(title);
			stringer.key("venueId");
			stringer.value(venueId);
			stringer.key("customerId");
			stringer.value(customerId);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 提交志愿者申请得请求包
	 * 
	 * @param requestComm
	 * @param obj
	 * @param venueId
	 * @return
	 */
	public static String getVoluteerApplyJson_Request(RequestCommon requestComm,
			VoluteerModel obj, int venueId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.VOLUTEER_APPLY);

			stringer.key("data");
			stringer.object();

			stringer.key("venueId");
			// venueId comes from the parameter, and the rest from obj. A null obj throws
			// NullPointerException at getName, which is not caught.
			stringer.value(venueId);
			stringer.key("name");
			stringer.value(obj.getName());
			stringer.key("tel");
			stringer.value(obj.getTel());
			stringer.key("sex");
			stringer.value(obj.getSex());
			stringer.key("birth");
			stringer.value(obj.getBirth());
			stringer.key("email");
			stringer.value(obj.getEmail());

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 提交捐赠文物的请求包
	 * 
	 * @param requestComm
	 * @param obj
	 * @param venueId
	 * @return
	 */
	public static String getDonationTreasureJson_Request(RequestCommon requestComm,
			DonationModel obj, int venueId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.TREASURE_DONATION);

			stringer.key("data");
			stringer.object();

			stringer.key("venueId");
			// Same layout as the volunteer builder: venueId from the parameter, then name, tel,
			// title and image from obj.
			stringer.value(venueId);
			stringer.key("name");
			stringer.value(obj.getName());
			stringer.key("tel");
			stringer.value(obj.getTel());
			stringer.key("title");
			stringer.value(obj.getTitle());
			stringer.key("image");
			stringer.value(obj.getImage());

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 获取场馆展览的时间表的请求包
	 * 
	 * @param requestComm
	 * @param venueId
	 *            : 场馆id
	 * @param configId
	 * @return
	 */
	public static String getVenueScheduleJson_Request(RequestCommon requestComm, int venueId,
			int configId) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.GET_VENUE_SCHEDULE);

			stringer.key("data");
			stringer.object();

			stringer.key("venueId");
			stringer.value(venueId);
			stringer.key("configId");
			// Sends two ints, venueId and configId, with no paging.
			stringer.value(configId);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}

	/**
	 * 提交预约场馆信息得请求包
	 * 
	 * @param requestComm
	 * @param venueId
	 * @param type
	 * @param name
	 * @param tel
	 * @param time
	 * @param venueName
	 * @param deptName
	 * @param count
	 * @return
	 */
	public static String getBookVenueJson_Request(RequestCommon requestComm,
			int venueId, int type, String name, String tel, String time,
			String venueName, String deptName, String count) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();
			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			stringer.value(RequestCode.BOOK_VENUE);

			stringer.key("data");
			stringer.object();

			// 场馆id
			stringer.key("venueId");
			stringer.value(venueId);

			// 票类型
			stringer.key("type");
			// type is an int and is sent as a JSON number, while count below is a String and is
			// sent as a JSON string.
			stringer.value(type);

			// 姓名
			stringer.key("name");
			stringer.value(name);

			// 电话
			stringer.key("tel");
			stringer.value(tel);

			// 时间
			stringer.key("time");
			stringer.value(time);

			// venueName
			stringer.key("venueName");
			stringer.value(venueName);

			// 申请部门
			stringer.key("deptName");
			stringer.value(deptName);

			// 参观人数
			stringer.key("count");
			// The visitor count is written as text, so "3" goes out as "count":"3", not 3.
			stringer.value(count);

			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	
	
	/**
	 * 获取分享Url的请求包
	 * 
	 * @param requestComm
	 * @return
	 */
	public static String getShareUrlJson_Request(RequestCommon requestComm) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Empty-data request under GET_SHARE_URL, the same shape that getNoParamsJson_Request
			// produces.
			stringer.value(RequestCode.GET_SHARE_URL);

			stringer.key("data");
			stringer.object();
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}
	
	
	// 获取附近展馆的列表的请求包
	public static String getNearbyVenueListJson_Request(RequestCommon requestComm,int regionId, double lat,double lng) {
		JSONStringer stringer = null;
		try {
			stringer = new JSONStringer();
			stringer.object();

			setCommonJsonRequestStr(stringer, requestComm);

			stringer.key("cmd");
			// Uses the GET_NEARBY_VENUE_COUNT constant for this nearby-venue request.
			stringer.value(RequestCode.GET_NEARBY_VENUE_COUNT);

			stringer.key("data");
			stringer.object();

			stringer.key("regionId");
			// Concatenating with "" makes regionId a JSON string, so 21 is sent as
			// "regionId":"21", unlike the numeric regionId in the other builders.
			stringer.value(regionId+"");
			stringer.key("lat");
			// value(double) throws JSONException for NaN or infinite values. A NaN lat is caught
			// below, and the returned text is empty or unfinished.
			stringer.value(lat);
			stringer.key("lng");
			stringer.value(lng);
			stringer.endObject();

			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonRequestStr = stringer.toString();
		jsonRequestStr = (null == jsonRequestStr ? "" : jsonRequestStr);

		return jsonRequestStr;
	}


}
