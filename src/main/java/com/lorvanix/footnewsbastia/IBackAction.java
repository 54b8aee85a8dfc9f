/*
 * Back, refresh and page-change hooks the two fragments implement.
 */
package com.lorvanix.footnewsbastia;

public interface IBackAction {

   boolean onBackAction();
   void refresh();
   void changePage();
}
