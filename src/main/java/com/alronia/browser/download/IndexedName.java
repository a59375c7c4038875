/*
 * Pairs an integer index with a name. Both fields are package-visible.
 */
package com.alronia.browser.download;

class IndexedName{
    int index;
    String name;
    
    IndexedName(int index,String name){
        this.index = index;
        this.name = name;
    }
}
