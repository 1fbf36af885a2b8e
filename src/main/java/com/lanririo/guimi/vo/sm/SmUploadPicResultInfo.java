package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of a picture upload: the URLs of the stored pictures, in upload order.
 */
public class SmUploadPicResultInfo extends BaseNetModel {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
