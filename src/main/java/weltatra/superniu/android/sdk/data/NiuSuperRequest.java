/*
 * Static entry points for the SDK's server calls. Each one builds an anonymous
 * ResultHandlerInEvent and passes it, with a URL from NiuSuperURLControl and
 * HanderHelper.getUserAgent1(), to NiuSuperEventHandler2Get, or to NiuSuperEventHandler2Post for
 * orders. The device, login, role and logout reports only log the reply. RequestVourcher stores
 * voucher flags in the NiuSuperData singleton. checkUpdateVersion chooses between a forced-update
 * dialog, a notice web dialog and ending the version check through the channel helper.
 * RequestOrderID sends an AES-encrypted parameter string, verifies the returned order signature
 * and passes the outcome to the channel helper's pay. Dialog and channel calls are mostly posted
 * to the main looper so UI work runs on the main thread.
 */
package weltatra.superniu.android.sdk.data;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.tellerex.sdk.AgreeWebViewDialog;

import java.util.ArrayList;

import weltatra.superniu.android.sdk.common.NiuSuperData;
import weltatra.superniu.android.sdk.common.NiuSuperURLControl;
import weltatra.superniu.android.sdk.entity.NiuSuperJSONResultEntity;
import weltatra.superniu.android.sdk.entity.NiuSuperOrderResultEntityJSONResultEntity;
import weltatra.superniu.android.sdk.entity.UpdateJSONResultEntity;
import weltatra.superniu.android.sdk.entity.VersionJSONResultEntity;
import weltatra.superniu.android.sdk.helper.HanderHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperActivityHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperEncryptHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperLogUtil;
import weltatra.superniu.android.sdk.helper.NiuSuperNetworkHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.util.channelhelper.YYBSDKChannelHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NiuSuperRequest {
	/**
	 * The caller gets nothing back: a reply is only logged, and the failure callback does nothing.
	 */
	public static void UpLoadDeviceInfo()
	{
		NiuSuperLogUtil.w("NiuSuperRequest.UpLoadDeviceInfo","信息报道");
	    NiuSuperCommonEventHandler.ResultHandlerInEvent handleResult = new NiuSuperCommonEventHandler.ResultHandlerInEvent()
        {
            @Override
            public void doResultHanler(JSONObject result)
                    throws JSONException
            {
                NiuSuperLogUtil.i("NiuSuperRequest.UpLoadDeviceInfo", "Result: "+result.toString());
            }

            @Override
            public void doExceptionHandler()
            {
            }
        };
        // Constructing the handler is the whole call, and the new object is not kept.
        new NiuSuperEventHandler2Get(NiuSuperURLControl.getInstance().getDeviceInfoUrl(),HanderHelper.getUserAgent1(),handleResult);
	}
	/**
	 * Same pattern as UpLoadDeviceInfo, aimed at the user-info URL.
	 */
	public static void UpLoadLoginInfo()
	{
		NiuSuperLogUtil.w("NiuSuperRequest.UpLoadLoginInfo","信息报道");
	    NiuSuperCommonEventHandler.ResultHandlerInEvent handleResult = new NiuSuperCommonEventHandler.ResultHandlerInEvent()
	    {
	        @Override
	        public void doResultHanler(JSONObject result)
	                throws JSONException
	        {
	            NiuSuperLogUtil.i("NiuSuperRequest.UpLoadLoginInfo", "Result: "+result.toString());
	        }
	
	        @Override
	        public void doExceptionHandler()
	        {
	        }
	    };
	    new NiuSuperEventHandler2Get(NiuSuperURLControl.getInstance().getUserInfoUrl(),HanderHelper.getUserAgent1(),handleResult);
	}
	
	/**
	 * Same pattern, aimed at the role-info URL.
	 */
	public static void UpLoadRoleInfo()
	{
		NiuSuperLogUtil.w("NiuSuperRequest.UpLoadRoleInfo","角色信息报道");
	    NiuSuperCommonEventHandler.ResultHandlerInEvent handleResult = new NiuSuperCommonEventHandler.ResultHandlerInEvent()
	    {
	        @Override
	        public void doResultHanler(JSONObject result)
	                throws JSONException
	        {
	            NiuSuperLogUtil.i("NiuSuperRequest.UpLoadRoleInfo", "Result: "+result.toString());

	        }

	        @Override
	        public void doExceptionHandler()
	        {
	        }
	    };
	    new NiuSuperEventHandler2Get(NiuSuperURLControl.getInstance().getRoleInfoUrl(),HanderHelper.getUserAgent1(),handleResult);
	}
	
	/**
	 * Returns before building anything when the user id is null or empty, so a logout is reported
	 * only for a known user.
	 */
	public static void UpLoadLogoutInfo()
	{
		if (NiuSuperHelper.isNull(NiuSuperData.getInstance().getUserId()) || NiuSuperHelper.isEmpty(NiuSuperData.getInstance().getUserId()))
        {
			return;
        }
		NiuSuperLogUtil.w("NiuSuperRequest.UpLoadRoleInfo","角色信息报道");
	    NiuSuperCommonEventHandler.ResultHandlerInEvent handleResult = new NiuSuperCommonEventHandler.ResultHandlerInEvent()
	    {
	        @Override
	        public void doResultHanler(JSONObject result)
	                throws JSONException
	        {
	            NiuSuperLogUtil.i("NiuSuperRequest.UpLoadRoleInfo", "Result: "+result.toString());
	        }
	
	        @Override
	        public void doExceptionHandler()
	        {
	        }
	    };
	    new NiuSuperEventHandler2Get(NiuSuperURLControl.getInstance().getLogoutInfoUrl(),HanderHelper.getUserAgent1(),handleResult);
	    // Runs right after the request object is created rather than in the result callback, so
	    // session data is cleared whether or not the report succeeds.
	    NiuSuperData.clearInstance();
	}
	
	public static void RequestVourcher()
	{
		// Outcome mapping: success sets showVoucher true and leaves openVoucher alone. Result code
		// 2 sets openVoucher false and leaves showVoucher alone. Any other failure sets
		// showVoucher false and openVoucher true. The exception path only sets showVoucher false.
		NiuSuperCommonEventHandler.ResultHandlerInEvent handleResult = new NiuSuperCommonEventHandler.ResultHandlerInEvent()
        {
            @Override
            public void doResultHanler(JSONObject result)
                    throws JSONException
            {
                NiuSuperLogUtil.i("NiuSuperRequest.RequestVourcher", "Result: "+result.toString());
                NiuSuperJSONResultEntity entity=new NiuSuperJSONResultEntity(result);
                if(entity.isSuccess())
                {
                	NiuSuperData.getInstance().setShowVoucher(true);
                }
                else
                {
                	if(entity.getResult()==2)
                	{
                		NiuSuperData.getInstance().setOpenVoucher(false);
                	}
                	else
                	{
                		NiuSuperData.getInstance().setShowVoucher(false);
                		NiuSuperData.getInstance().setOpenVoucher(true);
                	}
                }
            }

            @Override
            public void doExceptionHandler()
            {
            	NiuSuperData.getInstance().setShowVoucher(false);
            }
        };
        new NiuSuperEventHandler2Get(
                NiuSuperURLControl.getInstance().getSuperCheckVoucherUrl(),HanderHelper.getUserAgent1(),
                handleResult);
	}
	
	/**
	 * Every path that does not end in a dialog calls overCheckVersion: no network, a null reply,
	 * the exception callback, or a reply that is neither a forced update nor a notice. With a
	 * non-empty update URL, the forced-update path never calls it here, and neither does the
	 * notice path.
	 */
	public static void checkUpdateVersion(final Context ctx) {
        if (NiuSuperNetworkHelper.isNetworkAvailable(
                NiuSuperActivityHelper.getGlobalApplicationContext())) {
            NiuSuperCommonEventHandler.ResultHandlerInEvent resultHander = new NiuSuperCommonEventHandler.ResultHandlerInEvent() {
                @Override
                public void doResultHanler(JSONObject result) throws JSONException {
                    NiuSuperLogUtil.i("checkUpdateVersion", "更新结果： " + result);
                    if (NiuSuperHelper.isNotNull(result)){
                        UpdateJSONResultEntity updateJSONResultEntity = new UpdateJSONResultEntity(result);
                        // Type is checked before is_notice, so a reply with type "2" and is_notice
                        // "1" shows only the update dialog.
                        if ("2".equals(updateJSONResultEntity.getType())) {
                            NiuSuperLogUtil.i("checkUpdateVersion", "强更");
                            VersionJSONResultEntity versionJSONResultEntity = updateJSONResultEntity
                                    .getVersionEntity();
                            showUpdata(ctx, versionJSONResultEntity);
                        }else if("1".equals(updateJSONResultEntity.getIs_notice())){
                            NiuSuperLogUtil.i("checkUpdateVersion", "公告");
                            showNotice(ctx,updateJSONResultEntity.getNotice_url());
                        }else{
                            NiuSuperLogUtil.i("checkUpdateVersion", "初始化成功");
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    YYBSDKChannelHelper.getInstance().overCheckVersion();
                                }
                            });
                        }
                    }else{
                        NiuSuperLogUtil.i("checkUpdateVersion", "检测结果失败，进入游戏！");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                YYBSDKChannelHelper.getInstance().overCheckVersion();
                            }
                        });
                    }
                }

                @Override
                public void doExceptionHandler() {
                    NiuSuperLogUtil.i("checkUpdateVersion", "检测结果失败，进入游戏！！");
                    YYBSDKChannelHelper.getInstance().overCheckVersion();
                }
            };

            new NiuSuperEventHandler2Get(NiuSuperURLControl.getInstance().getUpdateUrl(), HanderHelper.getUserAgent1(), resultHander);
        } else {
            NiuSuperLogUtil.i("checkUpdateVersion", "失败2");
            YYBSDKChannelHelper.getInstance().overCheckVersion();
        }
    }

    /**
     * versionEntity.getUrl() must not be null, since isEmpty is called on it directly. An empty
     * URL skips the dialog and ends the version check instead.
     */
    private static void showUpdata(final Context ctx, final VersionJSONResultEntity versionEntity) {
        if (versionEntity.getUrl().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    YYBSDKChannelHelper.getInstance().overCheckVersion();
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String titleStr = versionEntity.getTitle();
                // Null or empty title and content from the server fall back to built-in text.
                if (NiuSuperHelper.isNull(titleStr) || NiuSuperHelper.isEmpty(titleStr)) {
                    titleStr = "版本更新";
                }
                String conStr = versionEntity.getContent();
                if (NiuSuperHelper.isNull(conStr) || NiuSuperHelper.isEmpty(conStr)) {
                    conStr = "发现新版本啦~快快前往更新吧！";
                }
                // A null listener is passed to setPositiveButton, and the button's listener is
                // replaced after show(), because getButton returns null before the dialog is
                // shown. Replacing the listener also skips the default dismiss on click. Together
                // with setCancelable(false), this keeps the dialog open after the browser is
                // launched.
                AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                        .setTitle(titleStr)
                        .setCancelable(false)
                        .setMessage(conStr)
                        .setPositiveButton("确定", null).create();
                alertDialog.show();
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The URL is trimmed before parsing. If no activity can handle it, the
                            // exception text is shown as a toast and the dialog stays.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionEntity.getUrl().trim()));
                            ctx.startActivity(webIntent); // 启动浏览器
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            NiuSuperActivityHelper.showToast(e.toString());// 显示异常信息
                        }
                    }
                });
            }

        });

    }

    private static void showNotice(final Context ctx, final String url) {
        // Posted to the main looper because the dialog is created from the result callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AgreeWebViewDialog(ctx, "公告", url).show();
            }
        });
    }
    
    /**
     * 获取订单号
     * 
     * @param payParam
     */
    public static void RequestOrderID(final Context ctx,final NiuSuperPayParams payParam) {
    	// The POST body carries a single "ua" field. Version "3", a Unix timestamp, the app id and
    	// the goods code travel in the clear in the query string. getAppId must yield an integer
    	// type, because %d throws an IllegalFormatConversionException for anything else.
    	ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
    	String uriAPI=String.format("%s?v=%s&timestamp=%s&app_id=%d&goodid=%s",
    			NiuSuperURLControl.getInstance().getSuperRequestOrderUrl(),
    			"3",
    			NiuSuperHelper.getUnixDate(),
    			NiuSuperData.getInstance().getAppId(),
    			payParam.getGoodCode());
    	// A key=value string joined by '&', with the signature from createMD5 and the text from
    	// getUserAgent2 appended last. Values go in as they are, without URL encoding.
    	String tempUa=String.format("gamename=%s&payamount=%s&currencycount=%s&goodmultiple=%s&currencyname=%s&goodid=%s&app_id=%d&orderdesc=%s&cporderid=%s&payexpanddata=%s&md5=%s&sdkver=%s&%s",
    			payParam.getGameName(),
    			payParam.getPayAmount()/100,
    			payParam.getGoodCount(),
    			payParam.getGoodMultiple(),
    			payParam.getCurrencyName(),
    			payParam.getGoodCode(),
    			NiuSuperData.getInstance().getAppId(),
    			payParam.getOrderDesc(),
    			payParam.getPayCPOrder(),
    			payParam.getPayExpandData(),
    			createMD5(),
    			"1.2018.09.12",
    			HanderHelper.getUserAgent2());
    	// The whole parameter string is AES-encrypted into the single value posted as "ua".
    	String ua=NiuSuperEncryptHelper.encryptByAES(tempUa);
    	BasicNameValuePair nameValuePair=new BasicNameValuePair("ua", ua);
    	params.add(nameValuePair);
    	NiuSuperCommonEventHandler.ResultHandlerInEvent resultHander=new NiuSuperCommonEventHandler.ResultHandlerInEvent() {
			
			@Override
			public void doResultHanler(JSONObject result) throws JSONException {
				// isSuccess starts true and note starts as the server's desc. Errcode "1" fails
				// with the server's message. Otherwise, a non-empty order id whose sign matches
				// records the id on payParam and keeps success. A signature mismatch fails with
				// the order-data string, and an empty order id fails with the order-failed string.
				// For example, goods code "g1", order id "A7" and app key "K" must give a sign
				// equal to md5("g1A7K").
				NiuSuperOrderResultEntityJSONResultEntity e=
						new NiuSuperOrderResultEntityJSONResultEntity(result);
				boolean isSuccess=true;
				String note=e.getDesc();
				if("1".equals(e.getErrcode()))
				{
					isSuccess=false;
					note=e.getMessage();
				}
				else if(!NiuSuperHelper.isEmpty(e.getOrderid()))
				{
					// 校验订单签名：商品编码 + 订单号 + AppKey
					if(NiuSuperEncryptHelper.md5(payParam.getGoodCode()+e.getOrderid()+NiuSuperData.getInstance().getAppKey()).equals(e.getSign()))
					{
						payParam.setNiuOrderId(e.getOrderid());
					}
					else
					{
						isSuccess=false;
						note=NiuSuperActivityHelper.getString("niu_super_toast_order_data_failed");
					}
				}
				else
				{
					isSuccess=false;
					note=NiuSuperActivityHelper.getString("niu_super_toast_order_failed");
				}
				// Reached on every parsed reply, including failures, so the channel helper must
				// check isSuccess before treating the payment as started.
				YYBSDKChannelHelper.getInstance().pay(ctx, payParam, isSuccess,note);
			}
			
			@Override
			public void doExceptionHandler() {
				// On the exception path pay is never called; the user only sees a toast.
				NiuSuperActivityHelper.showToast(NiuSuperActivityHelper.getString("niu_super_toast_order_failed"));
			}
		};
		new NiuSuperEventHandler2Post(uriAPI, params, HanderHelper.getUserAgent1(), resultHander);	
    }
    
    /**
     * 生成请求校验用的MD5
     */
    private static String createMD5()
    {
    	// Hashes the app id, player id, server id, user id, user token and app key joined with no
    	// separators, with null ids replaced by "". For example, app id 12, player "p", server
    	// null, user "u", token "t" and key "k" hash the string "12putk".
    	return NiuSuperEncryptHelper.md5(
    			String.format(
    	    			"%d%s%s%s%s%s",
    	    			NiuSuperData.getInstance().getAppId(),
    	    			NiuSuperHelper.isNull(NiuSuperData.getInstance().getPlayerId())?"":NiuSuperData.getInstance().getPlayerId(),
    	    			NiuSuperHelper.isNull(NiuSuperData.getInstance().getServId())?"":NiuSuperData.getInstance().getServId(),
    	    			NiuSuperHelper.isNull(NiuSuperData.getInstance().getUserId())?"":NiuSuperData.getInstance().getUserId(),
    	    			NiuSuperHelper.isNull(NiuSuperData.getInstance().getUserToken())?"":NiuSuperData.getInstance().getUserToken(),
    	    			NiuSuperData.getInstance().getAppKey()));
    }
    
    /**
     * Hashes the app id, order id, goods fee, user id, user token and app key joined directly.
     * Unlike createMD5, null values are not replaced, so String.format writes them as the text
     * "null".
     */
    private static String md5OrderID(final NiuSuperOrderResultEntityJSONResultEntity e)
    {
    	return NiuSuperEncryptHelper.md5(
    			String.format(
    	    			"%d%s%s%s%s%s",
    	    			NiuSuperData.getInstance().getAppId(),
    	    			e.getOrderid(),
    	    			e.getGoodsfee(),
    	    			NiuSuperData.getInstance().getUserId(),
    	    			NiuSuperData.getInstance().getUserToken(),
    	    			NiuSuperData.getInstance().getAppKey()));
    }
}
