package com.alronia.browser.local;

/**
 * Stateless helper that recolors the page currently shown in a web view by sending it one
 * javascript: URL per element tag. The colors are written as inline styles on existing DOM nodes.
 * Each script ends in void(0), since a javascript: URL whose last value is a string replaces the
 * page with that text.
 * A reload or navigation builds a new document, so the theme must be applied again. Elements the
 * page inserts after this call are not touched either. No method here removes the inline styles,
 * so there is no way back to the page's own colors through this class.
 */
public class PageThemer {
    /**
     * Changes a web-page's theme by recoloring the backgrounds of common elements
     * @param customWebView The web-view of the page in the current tab
     * @param themeColor Represents the chosen theme color: [1] Sky-Blue, [2] Moccasin, [3] Light-Pink, [4] Lavender, [5] Light-Cyan,
     *                   [6] Beige, [7] Gainsboro and [8] Transparent
     */

    public static void applyPageTheme(CustomWebView customWebView, int themeColor) {
        // Only 1 to 8 do anything. Any other value, such as 0, a negative number or 9, matches no
        // case, and since there is no default the method returns without running a script. That is
        // also the only path on which a null customWebView is never dereferenced. For 1 to 8 the
        // first loadUrl call throws a NullPointerException.
        switch (themeColor) {
            // Sky-blue theme. Each of the twelve scripts below handles one tag name: div, body,
            // ul, header, h1 to h4, p, a, li and form. Every element has exactly one tag, so no
            // element is written twice and the order of the twelve calls does not change the
            // result. Only backgroundColor is set, so background images from the page's
            // stylesheets still show through. An inline style outranks ordinary stylesheet rules,
            // though rules marked !important still win over it. Each script declares its
            // collection with var at page scope. Reusing names such as hs across calls is
            // harmless, because each script assigns the variable before reading it.
            case 1:

                // Change background color of all div elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++)" +
                        "divs[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all body elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all unordered list elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all header elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all h1 elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all h2 elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all h3 elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all h4 elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all p elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all a elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all li elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var lis=document.getElementsByTagName('li');" +
                        "for(var i=0;i<lis.length;i++)" +
                        "lis[i].style.backgroundColor='#87CEEB';void(0);");

                // Change background color of all form elements inside a web-page - Blue
                customWebView.loadUrl("javascript:var lis=document.getElementsByTagName('form');" +
                        "for(var i=0;i<lis.length;i++)" +
                        "lis[i].style.backgroundColor='#87CEEB';void(0);");
                // This break is what keeps the themes separate. Without it, case 1 would run on
                // into case 2, and every element would end up '#FFE4B5' instead of '#87CEEB',
                // since the later write to the same property wins.
                break;

            // Moccasin theme. It covers the same twelve tags as case 1, in the same order. The
            // seven color cases only replace each other cleanly while their tag lists match. If a
            // tag is added to one case and not the others, switching to that theme leaves the
            // extra tag showing the previous color.
            case 2:
                // Change background color of all div elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++)" +
                        "divs[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all body elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all unordered list elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all header elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all h1 elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all h2 elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all h3 elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all h4 elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all p elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all a elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all li elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var lis=document.getElementsByTagName('li');" +
                        "for(var i=0;i<lis.length;i++)" +
                        "lis[i].style.backgroundColor='#FFE4B5';void(0);");

                // Change background color of all form elements inside a web-page - Moccasin
                customWebView.loadUrl("javascript:var lis=document.getElementsByTagName('form');" +
                        "for(var i=0;i<lis.length;i++)" +
                        "lis[i].style.backgroundColor='#FFE4B5';void(0);");
                // Required; falling through would overwrite the moccasin writes with the pink ones
                // from case 3.
                break;

            // Light-pink theme, with the same twelve tags as the other color cases. Only the hex
            // literal differs, and it must match the color the doc comment gives for value 3.
            case 3:
                // Change background color of all div elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++)" +
                        "divs[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all body elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all unordered list elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all header elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all h1 elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all h2 elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all h3 elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all h4 elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all p elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all a elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all li elements inside a web-page
                customWebView.loadUrl("javascript:var lis=document.getElementsByTagName('li');" +
                        "for(var i=0;i<lis.length;i++)" +
                        "lis[i].style.backgroundColor='#FFB6C1';void(0);");

                // Change background color of all form elements inside a web-page - Pink
                customWebView.loadUrl("javascript:var lis=document.getElementsByTagName('form');" +
                        "for(var i=0;i<lis.length;i++)" +
                        "lis[i].style.backgroundColor='#FFB6C1';void(0);");
                // Required; without it case 3 would continue into case 4 and leave the page
                // lavender.
                break;

            // Lavender theme. The li and form scripts reuse the name as from the a script. Each
            // script redeclares and reassigns it before the loop, so the collections never mix.
            case 4:
                // Change background color of all div elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++)" +
                        "divs[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all body elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all unordered list elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all header elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all h1 elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all h2 elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all h3 elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all h4 elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all p elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all a elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all li elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('li');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#E6E6FA';void(0);");

                // Change background color of all form elements inside a web-page - Lavender
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('form');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#E6E6FA';void(0);");
                // Required; without it the lavender writes would be replaced by light cyan.
                break;

            // Light-cyan theme, with the same twelve tags and only the color literal changed.
            case 5:
                // Change background color of all div elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++)" +
                        "divs[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all body elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all unordered list elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all header elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all h1 elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all h2 elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all h3 elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all h4 elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all p elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all a elements inside a web-page - LightCyan
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all li elements inside a web-page
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('li');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#E0FFFF';void(0);");

                // Change background color of all form elements inside a web-page
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('form');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#E0FFFF';void(0);");
                // Required; falling through would end in beige.
                break;

            // Beige theme, with the same twelve tags and only the color literal changed.
            case 6:
                // Change background color of all div elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++)" +
                        "divs[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all body elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all unordered list elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all header elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all h1 elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all h2 elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all h3 elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all h4 elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all p elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all a elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all li elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('li');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#F5F5DC';void(0);");

                // Change background color of all form elements inside a web-page - Beige
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('form');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#F5F5DC';void(0);");
                // Required; falling through would end in gainsboro.
                break;

            // Gainsboro theme, the last of the seven solid colors, with the same twelve tags.
            case 7:
                // Change background color of all div elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++)" +
                        "divs[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all body elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all unordered list elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all header elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all h1 elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all h2 elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all h3 elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all h4 elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all p elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all a elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all li elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('li');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#DCDCDC';void(0);");

                // Change background color of all form elements inside a web-page - Gainsboro
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('form');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.backgroundColor='#DCDCDC';void(0);");
                // This break matters most. Without it, gainsboro would be applied and then wiped
                // straight away by case 8. The background shorthand set there also resets
                // background-color, so every element would end up transparent.
                break;
            case 8:
                // Set the background of all html elements to transparent
                customWebView.loadUrl("javascript:var htmls=document.getElementsByTagName('html');" +
                        "for(var i=0;i<htmls.length;i++)" +
                        "htmls[i].style.background='transparent';void(0);");

                // Set the background of all div elements to transparent
                customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');" +
                        "for(var i=0;i<divs.length;i++){" +
                        "divs[i].style.background='transparent';" +
                        "}void(0);");

                // Set the background of all body elements to transparent
                customWebView.loadUrl("javascript:var bodys=document.getElementsByTagName('body');" +
                        "for(var i=0;i<bodys.length;i++)" +
                        "bodys[i].style.background='transparent';void(0);");

                // Set the background of all ul elements to transparent
                customWebView.loadUrl("javascript:var uls=document.getElementsByTagName('ul');" +
                        "for(var i=0;i<uls.length;i++)" +
                        "uls[i].style.background='transparent';void(0);");

                // Set the background of header element to transparent
                customWebView.loadUrl("javascript:var header=document.getElementsByTagName('header');" +
                        "for(var i=0;i<header.length;i++)" +
                        "header[i].style.background='transparent';void(0);");

                // Set the background of all h1 elements to transparent
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h1');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.background='transparent';void(0);");

                // Set the background of all h2 elements to transparent
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h2');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.background='transparent';void(0);");

                // Set the background of all h3 elements to transparent
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h3');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.background='transparent';void(0);");

                // Set the background of all h4 elements to transparent
                customWebView.loadUrl("javascript:var hs=document.getElementsByTagName('h4');" +
                        "for(var i=0;i<hs.length;i++)" +
                        "hs[i].style.background='transparent';void(0);");

                // Set the background of all p elements to transparent
                customWebView.loadUrl("javascript:var ps=document.getElementsByTagName('p');" +
                        "for(var i=0;i<ps.length;i++)" +
                        "ps[i].style.background='transparent';void(0);");

                // Set the background of all a elements to transparent
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('a');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.background='transparent';void(0);");

                // Set the background of all li elements to transparent
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('li');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.background='transparent';void(0);");

                // Set the background of all form elements to transparent
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('form');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.background='transparent';void(0);");

                // Set the background of nav element to transparent
                customWebView.loadUrl("javascript:var as=document.getElementsByTagName('nav');" +
                        "for(var i=0;i<as.length;i++)" +
                        "as[i].style.background='transparent';void(0);");

                // Set the background of iframe element to transparent
                customWebView.loadUrl("javascript:var iframes=document.getElementsByTagName('iframe');" +
                        "for(var i=0;i<iframes.length;i++){" +
                        "iframes[i].style.background='transparent';" +
                        "}void(0);");

                // Set the background of section element to transparent
                customWebView.loadUrl("javascript:var sections=document.getElementsByTagName('section');" +
                        "for(var i=0;i<sections.length;i++){" +
                        "sections[i].style.background='transparent';" +
                        "}void(0);");
                // Last case; nothing follows in the switch, so this break does not change
                // behavior. It does keep the case safe if another theme value is added below it.
                break;
        }
    }
}
