/*
 * A Serializable holder of a single path string.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/**
 * 晒图图片
 */
public class PathBean implements Serializable {

    public String path;
}
