/*
 * Holds only an isExpand flag, which stays false until set.
 */
package com.fenmenix.gameBao.bean;

public class TestExpandBean {
	 public  boolean isExpand=false;  
}
