package com.fenmenix.gameBao.bean;

/**
 * 首页专题
 */
public class SubjectBean {
}
