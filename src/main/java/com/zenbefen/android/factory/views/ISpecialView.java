package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;

import java.util.List;

/**
 * The special topic screen, as SpecialPresenter answers it.
 */
public interface ISpecialView {
    /**
     * The topic's head. Its items arrive separately, page by page.
     */
    void specialDetailSuccess(SpecialSlideBean bean);

    void specialDetailError();

    /** The first page of the topic's items. */
    void specialContentSuccess(List<SpecialContent> list);

    /** A next page of the topic's items. */
    void specialMoreContentSuceess(List<SpecialContent> list);

    void specialContentError();
}
