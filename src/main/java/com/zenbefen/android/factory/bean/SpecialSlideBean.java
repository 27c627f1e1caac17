package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A special topic's detail: the topic (list of SpecialBean) and its slides.
 */
public class SpecialSlideBean {
    /**
     * Raw List, so entries come back as Object and must be cast; SpecialBean entries are expected.
     */
    private List list;
    private List<Summary> slideImgs;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public List<Summary> getSlideImgs() {
        return slideImgs;
    }

    public void setSlideImgs(List<Summary> slideImgs) {
        this.slideImgs = slideImgs;
    }
}
