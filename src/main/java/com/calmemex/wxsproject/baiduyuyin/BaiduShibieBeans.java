package com.calmemex.wxsproject.baiduyuyin;

/**
 * Recognition result of the speech engine (params of the final_result event).
 */
public class BaiduShibieBeans {
    private String best_result;

    public String getBest_result() {
        return best_result;
    }

    public void setBest_result(String best_result) {
        this.best_result = best_result;
    }
}
