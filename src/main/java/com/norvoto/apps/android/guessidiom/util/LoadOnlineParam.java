/*
 * Shows or hides views according to a remote configuration flag. Each constructor reads the stored
 * value for its key and applies it at once, to one view, to an array of views, or to an ad view
 * swapped against a replacement view. It then starts a background task that refreshes the
 * configuration up to six times, half a second apart, stopping early once the value is "1". When
 * the task ends, the views are updated again only if the final value differs from the one first
 * applied. Only "1" counts as on; any other value hides the views, or shows the replacement
 * instead of the ad.
 */
package com.norvoto.apps.android.guessidiom.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.f.sdk.config.AppConfig;

public class LoadOnlineParam {
    private View    mView     = null;
    private View[]  mViews    = null;
    private View    adView    = null;
    private View    replaceView    = null;
    private String  param_key, param_value,param_value_tmp;
    private Context mContext;

    /**
     * 获取在线参数
     */
    public LoadOnlineParam(Context context, View view, String onlineKey) {
        // Only mView is set, so the refresh result later updates just this view. If the view is
        // null, nothing is shown or hidden.
        this.mView = view;
        mContext = context;
        param_key = onlineKey;
        param_value = AppConfig.getParamByKey(mContext, param_key, AppConfig.getDefualVal(mContext, "0"));
        System.out.println("LoadOnlineParam----param_key-----" + param_key + "------" + param_value);
        // Snapshot of the value applied now, which onPostExecute compares against.
        param_value_tmp=param_value;
        if (mView != null) {
            if ("1".equals(param_value)) {
                mView.setVisibility(View.VISIBLE);
            }
            else {
                mView.setVisibility(View.GONE);
            }
        }
        new LoadOnlineParamAsyncTask().execute();
    }
    
    /**
     * 获取在线参数
     */
    public LoadOnlineParam(Context context, View[] mViews, String onlineKey) {
        this.mViews = mViews;
        mContext = context;
        param_key = onlineKey;
        param_value = AppConfig.getParamByKey(mContext, param_key, AppConfig.getDefualVal(mContext, "0"));
        System.out.println("LoadOnlineParam----param_key-----" + param_key + "------" + param_value);
        param_value_tmp=param_value;
        // Null entries are skipped, both here and after the refresh.
        if (mViews != null && mViews.length > 0) {
            for (int i = 0; i < mViews.length; i++) {
                View view=mViews[i];
                if(view!=null){
                    if ("1".equals(param_value)) {
                        view.setVisibility(View.VISIBLE);
                    }
                    else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
        new LoadOnlineParamAsyncTask().execute();
    }

    /**
     * 根据参数，显示广告或者替换之前的view
     */
    public LoadOnlineParam(Context context, View adView, View replaceView, String onlineKey) {
        // Nothing changes unless both views are non-null. The two are always set opposite, one
        // VISIBLE and the other GONE.
        this.replaceView = replaceView;
        this.adView = adView;
        mContext = context;
        param_key = onlineKey;
        param_value = AppConfig.getParamByKey(mContext, param_key, AppConfig.getDefualVal(mContext, "0"));
        param_value_tmp=param_value;
        if (adView != null && replaceView != null) {
            if ("1".equals(param_value)) {
                adView.setVisibility(View.VISIBLE);
                replaceView.setVisibility(View.GONE);
            }
            else {
                adView.setVisibility(View.GONE);
                replaceView.setVisibility(View.VISIBLE);
            }
        }
        new LoadOnlineParamAsyncTask().execute();
    }

    private class LoadOnlineParamAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * 重写异步操作后台线程的线程体
         */
        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            // 只有睡眠未被中断时才计入一次尝试
            while (i < 6) {
                AppConfig.updateOnlineConfig(mContext);
                // param_value is written here on the worker thread and read in onPostExecute on
                // the UI thread. AsyncTask makes writes in doInBackground visible to
                // onPostExecute.
                param_value = AppConfig.getParamByKey(mContext, param_key, AppConfig.getDefualVal(mContext, "0"));
                if ("1".equals(param_value)) {
                    break;
                }
                try {
                    Thread.sleep(500);
                    i++;
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // 如果从网络请求的参数的相对于sp中的参数，同样的话就不做处理，只有不同的话才进行处理
            if (!param_value_tmp.equals(param_value)) {
                // Only the fields set by the constructor that was used are non-null, so only that
                // group of views is updated.
                if (mView != null) {
                    if ("1".equals(param_value)) {
                        mView.setVisibility(View.VISIBLE);
                    }
                    else {
                        mView.setVisibility(View.GONE);
                    }
                }
                
                if (mViews != null && mViews.length > 0) {
                    for (int i = 0; i < mViews.length; i++) {
                        View view=mViews[i];
                        if(view!=null){
                            if ("1".equals(param_value)) {
                                view.setVisibility(View.VISIBLE);
                            }
                            else {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (adView != null && replaceView != null) {
                    if ("1".equals(param_value)) {
                        adView.setVisibility(View.VISIBLE);
                        replaceView.setVisibility(View.GONE);
                    }
                    else {
                        adView.setVisibility(View.GONE);
                        replaceView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

}
