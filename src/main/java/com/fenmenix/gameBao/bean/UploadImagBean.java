/*
 * A Serializable holder for one picture string; RequestParamsBean carries lists of it for uploaded
 * images.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

/** 
 *上传图片返回的实体类 
 */
public class UploadImagBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String picture;
}
