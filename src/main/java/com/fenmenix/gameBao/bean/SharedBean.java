package com.fenmenix.gameBao.bean;

/**
 * 分享内容
 */
public class SharedBean {
}
