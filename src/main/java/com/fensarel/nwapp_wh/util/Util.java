package com.fensarel.nwapp_wh.util;

import com.fensarel.nwapp_wh.base.BaseActivity;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;

import java.math.BigDecimal;
import java.util.List;

/**
 * 城市管理界面的背景与数值取舍.
 */
public class Util {

    /**
     * Blurred background chosen by the weather code of the first saved city; sunny when there is
     * none or its code is not a number ("暂无").
     */
    public static void setGSBackgroundByCurrentWeather(BaseActivity context) {
        int code = 0;
        List<CityManageNew> cities = WeatherDBOperate.getInstance().loadCityManages();
        if (cities != null && !cities.isEmpty() && cities.get(0).getWeatherCode() != null) {
            String text = cities.get(0).getWeatherCode();
            if (text.contains(".")) {
                text = text.substring(0, text.lastIndexOf("."));
            }
            try {
                code = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                code = 0;
            }
        }
        Utils.setGSBackgroudByWeatherCode(context, code);
    }

    /**
     * Rounds half up to 3 decimals: 114.39249 gives 114.392.
     */
    public static double keep3Decimals(double value) {
        return new BigDecimal(Double.toString(value)).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 12.50 gives "12.5", 3.0 gives "3".
     */
    public static String removeTrailingZeros(double value) {
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }
}
