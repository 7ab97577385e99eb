/*
 * Builds requests for vacation, city, comment, travel card and golf endpoints and sends the
 * answers to listeners registered by the caller. Each request method puts its arguments into a
 * PCRequestParams, appends a sign computed from those parameters, encrypts the set with MapUtil
 * and passes it to the inherited beginRequest with an event number and a URL. When the answer
 * comes back, onResult or onError switches on that event number and forwards the parsed data or
 * the error code to the listener field set for that event. Each field holds one listener, and
 * several request methods share an event, so they also share a listener.
 */
package com.syvarex.yizhouyou.vacation.api;

import android.content.Context;

import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.golf.bean.GolfPackageDetail;
import com.syvarex.yizhouyou.travel.bean.CardDetail;
import com.syvarex.yizhouyou.travel.bean.CostNotes;
import com.syvarex.yizhouyou.travel.bean.Introduction;
import com.syvarex.yizhouyou.travel.bean.MyTravelCards;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.Comments;
import com.syvarex.yizhouyou.vacation.bean.Departures;
import com.syvarex.yizhouyou.vacation.bean.ProductFlight;
import com.syvarex.yizhouyou.vacation.bean.ProductInfo;
import com.syvarex.yizhouyou.vacation.bean.RecommendCount;
import com.syvarex.yizhouyou.vacation.bean.RecommendList;
import com.syvarex.yizhouyou.vacation.bean.ThemeAndDest;
import com.syvarex.yizhouyou.vacation.bean.VacationCity;
import com.syvarex.yizhouyou.vacation.bean.VacationDetail;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.syvarex.yizhouyou.vacation.listener.OnListListener;
import com.syvarex.yizhouyou.vacation.util.MapUtil;

/**
 * Overrides the two callbacks of JsonHttpHelper, onResult and onError, which are keyed by the
 * event numbers given to beginRequest. That number is the only link between a request and the
 * listener that receives its answer.
 */
public class VacationApi extends JsonHttpHelper {

	private static final String TAG = "VacationApi";
	private static final boolean DEBUG = true;

	/**
	 * Both getThemes and getHotDests use this URL. They pass different event numbers, so their
	 * answers reach different listeners.
	 */
	private static final String URL_GET_THEME = "http://open.tripapi.example/api/tour/queryKeyWords";
	/**
	 * Serves getTicketCitys, which reports under the same event as URL_GET_CITYS, so both answers
	 * reach the same city listener.
	 */
	private static final String URL_GET_TICKET_CITYS = "http://open.tripapi.example/api/city/search";
	private static final String URL_GET_VACATION_CITYS = "http://open.tripapi.example/api/b2b/tour/citys";
	/**
	 * Used by getNearByCitys under EVENT_GET_VACATION_CITYS, the same event as
	 * URL_GET_VACATION_CITYS, so nearby and vacation city answers share onVacationCityListener.
	 */
	private static final String URL_GET_NEARBY_CITYS = "http://open.tripapi.example/api/b2b/tour/nearCitys";
	private static final String URL_GET_RECOMMENDS = "http://open.tripapi.example/api/recommend/query";
	private static final String URL_GET_CITYS = "http://open.tripapi.example/api/b2b/city/countryCity";
	// 获取度假产品详情
	private static final String URL_GET_HOLIDAY_PRODUCT_DETAIL = "http://open.tripapi.example/api/b2b/tour/detail";
	public static final String URL_CARD_SAVE_ORDER = "http://open.tripapi.example/api/travelCard/saveOrder";
	private static final String URL_GET_COMMENTS = "http://open.tripapi.example/api/common/commentList";
	/**
	 * Public, unlike most URLs here; getMyCostNotes sends its request to this address.
	 */
	public static final String URL_GET_MY_COST_NOTES = "http://open.tripapi.example/api/travelCard/queryMyRecords";
	private static final String URL_GET_MY_PAY_STATUS = "http://open.tripapi.example/api/travelCard/queryMyPayset";
	private static final String URL_GET_MY_TRAVEL_CARDS = "http://open.tripapi.example/api/travelCard/queryMyTravelCards";
	private static final String URL_BIND_CARD = "http://open.tripapi.example/api/travelCard/bindTravelCard";
	private static final String URL_UPDATE_PAY_SET = "http://open.tripapi.example/api/travelCard/updateMyPayset";
	private static final String URL_GET_CARD_DETAIL = "http://open.tripapi.example/api/travelCard/showCardInfo";
	private static final String URL_GET_CARD_INFO = "http://open.tripapi.example/api/travelCard/presentation";
	private static final String URL_QUERY_GOLF_BY_TIME = "http://open.tripapi.example/api/golf/queryGolfPackages";
	private static final String URL_GET_RECOMMEND_COUNT = "http://open.tripapi.example/api/common/searchOrderPerson";
	private static final String URL_COMMENT = "http://open.tripapi.example/api/common/addUserComment";
	private static final String URL_GET_PRODUCT_DETAIL = "http://open.tripapi.example/api/base/web/phone/prod/tourpre/querytourpredetail";
	private static final String URL_GET_PRODUCT_FLIGHT = "http://open.tripapi.example/api/base/tourpre/querytourprehfdetail";
	private static final String URL_GET_HELICOPTER_DATES = "http://open.tripapi.example/api/base/tour/searchTourGroupStage";
	
	/**
	 * Each listener field is written only by its setter and read when an answer for its event
	 * arrives. If a field is null, onError skips that event.
	 */
	private OnDataListener<MyTravelCards> myTravelCardsOnDataListener;

	private OnDataListener<CostNotes> myCostNotesOnDataListener;

	/**
	 * Typed String because onResult parses the pay status answer with String.class rather than a
	 * bean class.
	 */
	private OnDataListener<String> myPayStatusOnDataListener;
	/**
	 * Set through setCommentOnDataListener and fed by EVENT_COMMENT, which is the answer to
	 * comment(), parsed as Boolean.
	 */
	private OnDataListener<Boolean> recommentOnDataListener;
	private OnDataListener<Boolean> myBindCardOnDataListener;
	private OnDataListener<Boolean> mOnUpdatePaySetDataListener;
	/**
	 * Despite its name, this is an OnDataListener that receives getProductDetail's answer as a
	 * single ProductInfo.
	 */
	private OnDataListener<ProductInfo> mOnProductInfoOnListListener;
	private OnDataListener<VacationDetail> mOnHolidayProductDetail;
	/**
	 * Event numbers are offsets from 2000, for example EVENT_GET_CITYS = 2000 + 5 = 2005. getTest
	 * and getTickets send the base value 2000 itself, which matches no case in either switch.
	 */
	private static final int EVENT_VACATION_API_BASE = 2000;
	private static final int EVENT_GET_THTME_LIST = EVENT_VACATION_API_BASE + 1;
	private static final int EVENT_GET_HOT_DESTS_LIST = EVENT_VACATION_API_BASE + 2;

	private static final int EVENT_GET_HOLIDAY_PRODUCT_DETAIL = EVENT_VACATION_API_BASE + 3;
	private static final int EVENT_GET_RECOMMENDS = EVENT_VACATION_API_BASE + 4;
	private static final int EVENT_GET_CITYS = EVENT_VACATION_API_BASE + 5;
	private static final int EVENT_GET_VACATION_CITYS = EVENT_VACATION_API_BASE + 6;
	private static final int EVENT_GET_COMMENTS = EVENT_VACATION_API_BASE + 7;
	private static final int EVENT_COMMENT = EVENT_VACATION_API_BASE + 8;
	private static final int EVENT_GET_MY_TRAVEL_CARDS = EVENT_VACATION_API_BASE + 9;
	private static final int EVENT_GET_MY_COST_NOTES = EVENT_VACATION_API_BASE
			+ 10;
	private static final int EVENT_GET_MY_PAY_STATUS = EVENT_VACATION_API_BASE + 11;
	private static final int EVENT_BIND_CARD = EVENT_VACATION_API_BASE + 12;
	private static final int EVENT_UPDATE_PAY_SET = EVENT_VACATION_API_BASE + 13;
	private static final int EVENT__GET_CARD_DETAIL = EVENT_VACATION_API_BASE + 14;
	// 计算高尔夫
	private static final int EVENT_QUERY_GOLF_BY_TIME = EVENT_VACATION_API_BASE + 15;
	// 获取卡介绍和座位
	private static final int EVENT_GET_CARD_INFO = EVENT_VACATION_API_BASE + 16;
	private static final int EVENT_GET_RECOMMEND_COUNT = EVENT_VACATION_API_BASE + 17;
	/**
	 * Public, with the value 2000 + 17 = 2017, the same as EVENT_GET_RECOMMEND_COUNT. Because
	 * switch cases compare values, an event carrying 2017 is always handled as a recommend-count
	 * answer.
	 */
	public static final int EVENT_51YOU = EVENT_VACATION_API_BASE + 17;
	/**
	 * Product detail (2018) is separate from holiday product detail (2003). They use different
	 * URLs, different result classes and different listeners.
	 */
	private static final int EVENT_GET_PRODUCT_DETAIL = EVENT_VACATION_API_BASE + 18;
	private static final int EVENT_GET_PRODUCT_FLIGHT = EVENT_VACATION_API_BASE + 19;
	private static final int EVENT_GET_HELICOPTER_DATES = EVENT_VACATION_API_BASE + 20;

	private OnDataListener<VacationCity> onVacationCityListener;
	private OnDataListener<RecommendCount> recommendCountOnDataListener;
	// 获取卡介绍和座位
	private OnListListener<Introduction> mOnCardIntroductsListListener;
	// 高尔夫常规
	private OnListListener<GolfPackageDetail> mOnGolfPackageListListener;
	/**
	 * Receives getCardDetail's answer, parsed as one CardDetail.
	 */
	private OnDataListener<CardDetail> mOnCardDetailOnDataListener;
	private OnDataListener<ThemeAndDest> mOnThemeListListener;
	private OnDataListener<ThemeAndDest> mOnHotDestListListener;
	private OnDataListener<RecommendList> mOnRecommendListListener;
	/**
	 * Shared by getCitys and getTicketCitys, because both requests report under EVENT_GET_CITYS.
	 */
	private OnListListener<City> mOnCityListListener;
	private OnListListener<Departures> mOnDeparturesListListener;
	private OnDataListener<Comments> mOnCommentsListener;
	private OnDataListener<ProductFlight> productFlightOnDataListener;

	/**
	 * Each setter replaces any earlier listener. The new one also receives answers to requests
	 * that started before the call, because onResult reads the field only when the answer arrives.
	 */
	public void setmOnThemeListListener(OnDataListener<ThemeAndDest> l) {
		this.mOnThemeListListener = l;
	}

	/**
	 * Kept separate from the theme listener even though getHotDests calls the same URL, because it
	 * is tied to EVENT_GET_HOT_DESTS_LIST.
	 */
	public void setmOnHotDestListListener(OnDataListener<ThemeAndDest> l) {
		mOnHotDestListListener = l;
	}

	public void setmOnRecommendListListener(OnDataListener<RecommendList> l) {
		mOnRecommendListListener = l;
	}

	public void setmOnCityListListener(OnListListener<City> l) {
		this.mOnCityListListener = l;
	}

	/**
	 * This listener receives both getVacationCitys and getNearByCitys answers, since both use
	 * EVENT_GET_VACATION_CITYS.
	 */
	public void setOnVacationCityListener(OnDataListener<VacationCity> l) {
		this.onVacationCityListener = l;
	}

	public void setmOnDeparturesListListener(OnListListener<Departures> l) {
		mOnDeparturesListListener = l;
	}

	public void setmOnCommentsListener(OnDataListener<Comments> l) {
		mOnCommentsListener = l;
	}

	public void setMyTravelCardsOnDataListener(
			OnDataListener<MyTravelCards> l) {
		myTravelCardsOnDataListener = l;
	}

	public void setMyCostNotesOnDataListener(OnDataListener<CostNotes> l) {
		myCostNotesOnDataListener = l;
	}

	public void setMyPayStatusOnDataListener(OnDataListener<String> l) {
		myPayStatusOnDataListener = l;
	}

	public void setMyBindCardOnDataListener(OnDataListener<Boolean> l) {
		myBindCardOnDataListener = l;
	}

	public void setmOnUpdatePaySetDataListener(OnDataListener<Boolean> l) {
		mOnUpdatePaySetDataListener = l;
	}

	public void setmOnCardDetailOnDataListener(OnDataListener<CardDetail> l) {
		mOnCardDetailOnDataListener = l;
	}

	public void setmOnProductInfoOnListListener(OnDataListener<ProductInfo> l) {
		this.mOnProductInfoOnListListener = l;
	}

	public void setmOnHolidayProductDetail(OnDataListener<VacationDetail> l) {
		mOnHolidayProductDetail = l;
	}

	public void setmOnGolfPackageListListener(OnListListener<GolfPackageDetail> l) {
		mOnGolfPackageListListener = l;
	}
	public void setmOnCardIntroductsListListener(OnListListener<Introduction> l) {
		mOnCardIntroductsListListener = l;
	}
	public void setRecommendCountOnDataListener(OnDataListener<RecommendCount> l){
		recommendCountOnDataListener = l;
	}
	/**
	 * Registers the listener for the Boolean answer of comment(), stored in
	 * recommentOnDataListener.
	 */
	public void setCommentOnDataListener(OnDataListener<Boolean> l){
		this.recommentOnDataListener = l;
	}
	public void setProductFlightOnDataListener(OnDataListener<ProductFlight> l){
		productFlightOnDataListener = l;
	}
	/**
	 * Picks the result class and listener by event number and hands both to handleData with the
	 * raw result. The class literal decides the parse target: an answer tagged EVENT_BIND_CARD
	 * (2012) is parsed as Boolean and goes to myBindCardOnDataListener. An event with no case
	 * falls into default and is dropped.
	 */
	@Override
	protected void onResult(int event, JsonResult result) {
		
		switch (event) {
		case EVENT_GET_THTME_LIST:
			handleData(result, ThemeAndDest.class, mOnThemeListListener);
			break;
		case EVENT_GET_HOT_DESTS_LIST:
			handleData(result, ThemeAndDest.class, mOnHotDestListListener);
			break;
		case EVENT_GET_RECOMMENDS:
			handleData(result, RecommendList.class, mOnRecommendListListener);
			break;
		case EVENT_GET_HOLIDAY_PRODUCT_DETAIL:
			handleData(result, VacationDetail.class, mOnHolidayProductDetail);
			break;
		case EVENT_GET_COMMENTS:
			handleData(result, Comments.class, mOnCommentsListener);
			break;
		case EVENT_GET_CITYS:
			// Answers to both getCitys and getTicketCitys arrive here. Nothing passed to the
			// listener shows which of the two requests produced them.
			handleData(result, City.class, mOnCityListListener);
			break;
		case EVENT_GET_VACATION_CITYS:
			// getVacationCitys and getNearByCitys both land here, so one VacationCity listener
			// receives either list.
			handleData(result, VacationCity.class, onVacationCityListener);
			break;
		case EVENT_GET_MY_TRAVEL_CARDS:
			handleData(result, MyTravelCards.class, myTravelCardsOnDataListener);
			break;
		case EVENT_GET_MY_COST_NOTES:
			handleData(result, CostNotes.class, myCostNotesOnDataListener);
			break;
		case EVENT_GET_MY_PAY_STATUS:
			handleData(result, String.class, myPayStatusOnDataListener);
			break;
		case EVENT_BIND_CARD:
			handleData(result, Boolean.class, myBindCardOnDataListener);
			break;
		case EVENT_UPDATE_PAY_SET:
			handleData(result, Boolean.class, mOnUpdatePaySetDataListener);
			break;
		case EVENT__GET_CARD_DETAIL:
			handleData(result, CardDetail.class, mOnCardDetailOnDataListener);
			break;
		case EVENT_GET_PRODUCT_DETAIL:
			handleData(result, ProductInfo.class,
					mOnProductInfoOnListListener);
			break;
		case EVENT_QUERY_GOLF_BY_TIME:
			handleData(result, GolfPackageDetail.class, mOnGolfPackageListListener);
			break;
		case EVENT_COMMENT:
			handleData(result, Boolean.class, recommentOnDataListener);
			break;
		case EVENT_GET_CARD_INFO:
			handleData(result, Introduction.class, mOnCardIntroductsListListener);
			break;
		// EVENT_51YOU has the same value, so it is handled by this branch too.
		case EVENT_GET_RECOMMEND_COUNT:
			handleData(result, RecommendCount.class,recommendCountOnDataListener);
			break;
		case EVENT_GET_PRODUCT_FLIGHT:
			handleData(result, ProductFlight.class,productFlightOnDataListener);
			break;
		default:
			break;

		}
	}

	/**
	 * Covers the same events as onResult. Unlike that method, it checks each listener for null
	 * itself before passing the ErrorCode on, so an error for an unset listener is ignored.
	 */
	@Override
	protected void onError(int event, ErrorCode errorCode) {
		switch (event) {
		case EVENT_GET_THTME_LIST:
			if (null != mOnThemeListListener) {
				mOnThemeListListener.onError(errorCode);
			}
			break;
		case EVENT_GET_HOT_DESTS_LIST:
			if (null != mOnHotDestListListener) {
				mOnHotDestListListener.onError(errorCode);
			}
			break;
		case EVENT_GET_CITYS:
			if (null != mOnCityListListener) {
				mOnCityListListener.onError(errorCode);
			}
			break;
		case EVENT_GET_COMMENTS:
			if (null != mOnCommentsListener) {
				mOnCommentsListener.onError(errorCode);
			}
			break;
		case EVENT_GET_RECOMMENDS:
			if (null != mOnRecommendListListener) {
				mOnRecommendListListener.onError(errorCode);
			}
			break;
		case EVENT_GET_VACATION_CITYS:
			if (null != onVacationCityListener) {
				onVacationCityListener.onError(errorCode);
			}
			break;
		case EVENT_GET_HOLIDAY_PRODUCT_DETAIL:
			if (null != mOnHolidayProductDetail) {
				mOnHolidayProductDetail.onError(errorCode);
			}
			break;
		case EVENT_GET_MY_TRAVEL_CARDS:
			if (null != myTravelCardsOnDataListener) {
				myTravelCardsOnDataListener.onError(errorCode);
			}
			break;
		case EVENT_GET_MY_COST_NOTES:
			if (null != myCostNotesOnDataListener) {
				myCostNotesOnDataListener.onError(errorCode);
			}
			break;
		case EVENT_GET_MY_PAY_STATUS:
			if (null != myPayStatusOnDataListener) {
				myPayStatusOnDataListener.onError(errorCode);
			}
			break;
		case EVENT_BIND_CARD:
			if (null != myBindCardOnDataListener) {
				myBindCardOnDataListener.onError(errorCode);
			}
			break;
		case EVENT_UPDATE_PAY_SET:
			if (null != mOnUpdatePaySetDataListener) {
				mOnUpdatePaySetDataListener.onError(errorCode);
			}
			break;
		case EVENT__GET_CARD_DETAIL:
			if (null != mOnCardDetailOnDataListener) {
				mOnCardDetailOnDataListener.onError(errorCode);
			}
			break;
		case EVENT_GET_PRODUCT_DETAIL:
			if (null != mOnProductInfoOnListListener) {
				mOnProductInfoOnListListener.onError(errorCode);
			}
			break;
		case EVENT_QUERY_GOLF_BY_TIME:
			if (null != mOnGolfPackageListListener) {
				mOnGolfPackageListListener.onError(errorCode);
			}
			break;
		case EVENT_COMMENT:
			if (null != recommentOnDataListener) {
				recommentOnDataListener.onError(errorCode);
			}
			break;
		case EVENT_GET_CARD_INFO:
			if (null != mOnCardIntroductsListListener) {
				mOnCardIntroductsListListener.onError(errorCode);
			}
			break;
		case EVENT_GET_RECOMMEND_COUNT:
			if (null != recommendCountOnDataListener) {
				recommendCountOnDataListener.onError(errorCode);
			}
			break;
		case EVENT_GET_PRODUCT_FLIGHT:
			if (null != productFlightOnDataListener) {
				productFlightOnDataListener.onError(errorCode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends keyType as its only argument besides the sign. The answer goes to
	 * mOnThemeListListener.
	 */
	public void getThemes(Context context, String keyType) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("keyType", keyType);
		// The sign is computed only after every other parameter is added, so it reflects all of
		// them. A parameter added after this call would be sent but not counted in the sign. All
		// request methods here keep this order.
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		// MapUtil.encrypt gets the finished set, sign included, and its output becomes the request
		// payload for this event and URL.
		beginRequest(EVENT_GET_THTME_LIST, URL_GET_THEME, MapUtil.encrypt(params));
	}

	/**
	 * Same body and URL as getThemes. Only the event number differs, which routes the answer to
	 * mOnHotDestListListener.
	 */
	public void getHotDests(Context context, String keyType) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("keyType", keyType);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_HOT_DESTS_LIST, URL_GET_THEME, MapUtil.encrypt(params));
	}

	public void getRecommends(Context context, String city, String fortype) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("city", city);
		params.addBodyParameter("fortype", fortype);
		// Storing the sign in a local first has the same effect as the inline form used elsewhere.
		// It is still computed before "sign" is added.
		String sign = GlobalUtils.shareInstance().requestParams2EncryptString(
				params);
		params.addBodyParameter(
				"sign", sign);
		beginRequest(EVENT_GET_RECOMMENDS, URL_GET_RECOMMENDS, MapUtil.encrypt(params));
	}

	/**
	 * Sends no arguments of its own, only the sign over whatever PCRequestParams collects from the
	 * context.
	 */
	public void getVacationCitys(Context context) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_VACATION_CITYS, URL_GET_VACATION_CITYS, MapUtil.encrypt(params));
	}

	/**
	 * Sends only the sign. The answer is routed by EVENT_GET_CITYS to mOnCityListListener.
	 */
	public void getCitys(Context context, String useType) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_CITYS, URL_GET_CITYS, MapUtil.encrypt(params));
	}
	/**
	 * Unlike getCitys, this sends useType, to a different URL. The event is the same, so the
	 * result reaches the same city listener.
	 */
	public void getTicketCitys(Context context, String useType) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("useType", useType);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_CITYS, URL_GET_TICKET_CITYS, MapUtil.encrypt(params));
	}
	/**
	 * Shares EVENT_GET_VACATION_CITYS with getVacationCitys but calls the nearby-cities URL.
	 */
	public void getNearByCitys(Context context) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_VACATION_CITYS, URL_GET_NEARBY_CITYS, MapUtil.encrypt(params));
	}
	/**
	 * Sends productId to the holiday detail URL. The answer is parsed as VacationDetail and goes
	 * to mOnHolidayProductDetail, not to the ProductInfo listener used by getProductDetail.
	 */
	public void getHolidayProductDetail(Context context, String productId) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("productId", productId);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_HOLIDAY_PRODUCT_DETAIL,
				URL_GET_HOLIDAY_PRODUCT_DETAIL, MapUtil.encrypt(params));
	}
	/**
	 * Asks for the comment list of one product. The answer is parsed as Comments for
	 * mOnCommentsListener.
	 */
	public void getComments(Context context, String productId) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("productId", productId);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_COMMENTS, URL_GET_COMMENTS, MapUtil.encrypt(params));
	}

	/**
	 * The int paging arguments are turned into strings before signing, for example pageSize 10 and
	 * toPage 2 become "10" and "2".
	 */
	public void getMyTravelCards(Context context,
			String memberId, int pageSize, int toPage) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("toPage", toPage + "");
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_MY_TRAVEL_CARDS, URL_GET_MY_TRAVEL_CARDS,
				MapUtil.encrypt(params));
	}

	/**
	 * Same paging scheme as getMyTravelCards, with memberId, pageSize and toPage sent as strings.
	 * It reports under EVENT_GET_MY_COST_NOTES to the CostNotes listener.
	 */
	public void getMyCostNotes(Context context,
			String memberId, int pageSize, int toPage) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("toPage", toPage + "");
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_MY_COST_NOTES, URL_GET_MY_COST_NOTES,
				MapUtil.encrypt(params));
	}

	/**
	 * Sends only memberId. The answer is handed on as a String, not parsed into a bean.
	 */
	public void getMyPayStatus(Context context, String memberId) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_MY_PAY_STATUS, URL_GET_MY_PAY_STATUS,
				MapUtil.encrypt(params));
	}

	/**
	 * memberId, cardNo and password are all added before the sign, so all three are in it, and
	 * then the whole set is encrypted. The answer is a Boolean for myBindCardOnDataListener.
	 */
	public void bindCard(Context context, String memberId, String cardNo,
			String password) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("cardNo", cardNo);
		params.addBodyParameter("password", password);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_BIND_CARD, URL_BIND_CARD, MapUtil.encrypt(params));
	}

	/**
	 * ifusepasd and password are passed through exactly as given. The Boolean answer goes to
	 * mOnUpdatePaySetDataListener, not to the listener that getMyPayStatus uses.
	 */
	public void setMyPayStatus(Context context, String memberId,
			String ifusepasd, String password) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("ifusepasd", ifusepasd);
		params.addBodyParameter("password", password);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_UPDATE_PAY_SET, URL_UPDATE_PAY_SET,
				MapUtil.encrypt(params));
	}

	// 获取卡详细信息
	public void getCardDetail(Context context, String value, String price, String version) {
		// value, price and version are sent unchanged. The answer arrives under
		// EVENT__GET_CARD_DETAIL and is parsed as CardDetail.
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("value", value);
		params.addBodyParameter("price", price);
		params.addBodyParameter("version", version);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT__GET_CARD_DETAIL, URL_GET_CARD_DETAIL,
				MapUtil.encrypt(params));
	}

	/**
	 * Sends the product as id, along with isSingle. The answer is parsed as ProductInfo for
	 * mOnProductInfoOnListListener.
	 */
	public void getProductDetail(Context context, String id, String isSingle) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("id", id);
		params.addBodyParameter("isSingle", isSingle);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_PRODUCT_DETAIL, URL_GET_PRODUCT_DETAIL,
				MapUtil.encrypt(params));
	}
	/**
	 * Uses the same id key as getProductDetail, plus queryType. The answer is parsed as
	 * ProductFlight for productFlightOnDataListener.
	 */
	public void getProductFlight(Context context, String id, String queryType) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("id", id);
		params.addBodyParameter("queryType", queryType);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_PRODUCT_FLIGHT, URL_GET_PRODUCT_FLIGHT,
				MapUtil.encrypt(params));
	}

	// 获取卡介绍和座位
	public void getCardIntroduct(Context context) {
		// Only the sign is sent. The answer under EVENT_GET_CARD_INFO is parsed as Introduction
		// for mOnCardIntroductsListListener.
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_CARD_INFO, URL_GET_CARD_INFO,
				MapUtil.encrypt(params));

	}

	/**
	 * The product key here is prodId, not the productId that the other product requests use.
	 */
	public void getHelicopterDates(Context context, String prodId) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("prodId", prodId);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_HELICOPTER_DATES, URL_GET_HELICOPTER_DATES,
				MapUtil.encrypt(params));
	}

	/**
	 * Every parameter is fixed: start 0, page size 50, type All, a set departure name, and empty
	 * sort fields. The URL is a literal rather than one of the constants, and the caller supplies
	 * only the context.
	 */
	public void getTest(Context context) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("start", "0");
		params.addBodyParameter("pageNum", "50");
		params.addBodyParameter("sortPrice", "");
		params.addBodyParameter("departureName", "北京");
		params.addBodyParameter("type", "All");
		params.addBodyParameter("sortClick", "");
		params.addBodyParameter("sortSales", "");
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_VACATION_API_BASE,
				"http://pctest.tripapi.example/api/base/indexNew/queryIndexNew",
				MapUtil.encrypt(params));
	}

	/**
	 * Sends golfId, date, startTime and endTime exactly as given. The answer is parsed as
	 * GolfPackageDetail for the golf list listener.
	 */
	public void queryGolfByTime(Context context, String golfId, String date,
			String startTime, String endTime) {
		PCRequestParams params = new PCRequestParams(context);
		params.addBodyParameter("golfId", golfId);
		params.addBodyParameter("date", date);
		params.addBodyParameter("startTime", startTime);
		params.addBodyParameter("endTime", endTime);
		params.addBodyParameter(
				"sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_QUERY_GOLF_BY_TIME, URL_QUERY_GOLF_BY_TIME,
				MapUtil.encrypt(params));
	}
	/**
	 * 获取产品推荐人数
	 * @param ctx
	 * @param productId
	 */
	public void getRecommendCount(Context ctx,String productId){
		// Only productId and the sign are sent. The answer is parsed as RecommendCount for
		// recommendCountOnDataListener.
		PCRequestParams params = new PCRequestParams(ctx);
		params.addBodyParameter("productId", productId);
		params.addBodyParameter("sign",GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_GET_RECOMMEND_COUNT, URL_GET_RECOMMEND_COUNT, MapUtil.encrypt(params));
	}
	
	/**
	 * All seven strings are added in this order before the sign, so each one counts in it. The
	 * answer comes back under EVENT_COMMENT as a Boolean for recommentOnDataListener.
	 */
	public void comment(Context ctx,String productId,String productSource,
			String userName,String userRank,String commentType,String commentContent,
			String commentStart){
		PCRequestParams params = new PCRequestParams(ctx);
		params.addBodyParameter("productId", productId);
		params.addBodyParameter("productSource", productSource);
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("userRank", userRank);
		params.addBodyParameter("commentType", commentType);
		params.addBodyParameter("commentContent", commentContent);
		params.addBodyParameter("commentStart", commentStart);
		params.addBodyParameter("sign", GlobalUtils.shareInstance().requestParams2EncryptString(params));
		beginRequest(EVENT_COMMENT, URL_COMMENT, MapUtil.encrypt(params));
	}

	// Parameters are ignored; a fixed hotel query URL is requested. Like getTest, its answer goes
	// to no listener.
	public void getTickets(Context context, String cityid, String listtype,
			String areaid, String scenicLevel, String typename, String pageno) {
		// Every query value, including the sign, is written into this string, so nothing here is
		// computed, signed or encrypted at run time.
		String url = "http://open-test.tripapi.example/api/base/web/phone/prod/hotelNew/qry/queryHotels?ai.cc=PCANDROID&ai.cp=YOUR_APP_KEY&bi.mi=YOUR_MEMBER_ID&bi.us=1&bi.ctoken=YOUR_CLIENT_TOKEN&bi.dv=Android&bi.ctype=app&bi.lan=CN&bi.ov=5.0.2&bi.dm=MX20&bi.dn=thea_retcn_ds&bi.lat=0.0&bi.lng=0.0&bi.cln=beijing&memeberid=YOUR_MEMBER_ID&bi.av=1.0&source=pengcheng&city=1&idate=2015-04-08&odate=2015-04-09&qword=北京&sortField=&sortType=&filterPrice=&filterStar=&isRoomListShow=0&pageSize=10&pageNum=1&sign=YOUR_SIGN";
		// Uses the two-argument beginRequest, which takes no parameter map. Every other request
		// method here passes MapUtil.encrypt(params).
		beginRequest(EVENT_VACATION_API_BASE, url);
	}
}
