/*
 * Models the home page payload in three parts: a navigation holder with top menu items and
 * banners, a list of pending order summaries, and a list of module blocks. The navigation holder
 * and all lists start as empty instances rather than null. The nested types are static, so they
 * can be created without an outer HomeResponse.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据：导航菜单、Banner、待办订单、各模块区块
 */
public class HomeResponse {
    /**
     * Created at construction, so getNavigation() returns an object even before any data fills it.
     */
    private Navigation navigation = new Navigation();
    private List<OrderData> order_data = new ArrayList<>();
    private List<ContextData> context_data = new ArrayList<>();

    public Navigation getNavigation() {
        return navigation;
    }

    public List<OrderData> getOrder_data() {
        return order_data;
    }

    public List<ContextData> getContext_data() {
        return context_data;
    }

    public static class Navigation {
        private List<NavigationTopMenu> top_menu = new ArrayList<>();
        private List<BannerInfo> bannerinfo = new ArrayList<>();

        public List<NavigationTopMenu> getTop_menu() {
            return top_menu;
        }

        public List<BannerInfo> getBannerinfo() {
            return bannerinfo;
        }
    }

    /**
     * One pending order summary: its id, title, time and introduction, all held as strings.
     */
    public static class OrderData {
        private String order_title;
        private String order_time;
        private String order_introduction;
        private String order_id;

        public String getOrder_title() {
            return order_title;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getOrder_introduction() {
            return order_introduction;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
