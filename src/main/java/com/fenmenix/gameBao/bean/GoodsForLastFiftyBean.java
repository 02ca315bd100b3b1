/*
 * A response carrying a list of GoodsForLastFiftyRecord rows and one GoodsForLastFiftyShop entry.
 */
package com.fenmenix.gameBao.bean;

import java.util.List;

public class GoodsForLastFiftyBean extends ResponseBean{
   	  public List<GoodsForLastFiftyRecord>   last_recoder;
 	  public GoodsForLastFiftyShop shop;
}
