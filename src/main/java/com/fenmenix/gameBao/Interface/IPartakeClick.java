/*
 * Callback that passes the tapped product of a list to whatever handles joining it.
 */
package com.fenmenix.gameBao.Interface;

import com.fenmenix.gameBao.bean.ProductBean;

/**
 * 商品列表里的"参与"点击
 */
public interface IPartakeClick {

    void partakeClickListener(ProductBean product);
}
