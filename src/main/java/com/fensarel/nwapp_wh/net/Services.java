/*
 * Static shortcuts that each ask RetrofitUtil.getService for one API interface. All of them
 * therefore share the host/api/ Retrofit instance, its OkHttp client and its token header. Each
 * call builds a new service proxy, so callers can either keep the result or fetch it again.
 */
package com.fensarel.nwapp_wh.net;

import com.fensarel.nwapp_wh.net.api.DocumentService;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.net.api.UpdateService;
import com.fensarel.nwapp_wh.net.api.UserService;

/** Shortcuts to the services on host/api/. */
public class Services {
    public static UserService getUserService() {
        return RetrofitUtil.getService(UserService.class);
    }

    public static DocumentService getDocumentService() {
        return RetrofitUtil.getService(DocumentService.class);
    }

    public static ForecastService getForecastService() {
        return RetrofitUtil.getService(ForecastService.class);
    }

    public static MonitorService getMonitorService() {
        return RetrofitUtil.getService(MonitorService.class);
    }

    public static UpdateService getUpdateService() {
        return RetrofitUtil.getService(UpdateService.class);
    }
}
