/*
 * A Serializable pair of string bounds, minno and maxno, nested in GoodsDitailBean.
 */
package com.fenmenix.gameBao.bean;

import java.io.Serializable;

public class GoodsDitailCountBean implements Serializable {
	 public   String minno;  
	 public   String maxno;  
}
