/*
 * Holds the app's whole table of contents as static data: five arrays, one per subject, each made
 * of ChapterInfo groups that carry an ArrayList of ChapterDetailInfo entries. Every entry pairs a
 * display title with a resource string and one of the three type codes declared first in the
 * class, and whatever reads an entry must pick how to open the string from that code. Nothing is
 * loaded or computed here. All arrays are built once, in source order, when the class is
 * initialised, and every reader then shares them through the public static fields. There are no
 * methods, so any change to the catalogue is a change to these literals.
 */
package com.aldevia.chuzhongshuxuejiaocheng;

import com.aldevia.chuzhongshuxuejiaocheng.model.ChapterDetailInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.ChapterInfo;

import java.util.ArrayList;
import java.util.Arrays;

//依照课程目录构建文章目录

public class Articles {
    /**
     * The three codes are plain static ints, not final, so they are not compile-time constants,
     * and each array initializer below reads their current values during class initialisation.
     * Java runs static initializers top to bottom, so these declarations must stay above the
     * arrays. If an array field were moved above them, every CHAPTER_TYPE_* it read would still
     * hold the default 0. For example, an entry written with CHAPTER_TYPE_PDF would then be stored
     * as 0, the HTML code. Code 0 marks an entry whose string is an HTML file name such as
     * "134.html".
     */
    public static int CHAPTER_TYPE_HTML = 0;
    /**
     * Code 1 means the string is a bare PDF name such as "1.pdf" or "3-12.pdf", with no scheme and
     * no directory. Names are reused across subjects: "1.pdf" appears in both the maths and the
     * biology arrays. So a name alone does not pick out one entry; it has to be taken together
     * with the array it came from.
     */
    public static int CHAPTER_TYPE_PDF = 1;     //普通pdf
    /**
     * Code 2 means the string is a complete percent-encoded https address rather than a file name.
     * In this table it is used only by the fifteen entries of the maths "中考专题" group. Strings with
     * code 1 and code 2 both end in ".pdf", so a reader must branch on this code and not on the
     * file extension. Otherwise these addresses would be handled as if they were local names.
     */
    public static int CHAPTER_TYPE_ONLINE_PDF = 2;     //包含在线地址的pdf

    /**
     * Maths catalogue: seven groups, in this order, with 4, 6, 5, 5, 9, 26 and 15 entries. Each
     * group is built as new ArrayList<>(Arrays.asList(array)). Arrays.asList alone gives a
     * fixed-size view whose add and remove throw UnsupportedOperationException, so the copy into
     * an ArrayList is what makes the list resizable. The first five groups number their files with
     * one running count from "1.pdf" to "29.pdf", so a file number is not the row index within its
     * group. For example, "4-圆" is index 3 in 初三全册 but names "24.pdf".
     */
    public static ChapterInfo[] mChapters_ShuXue = new ChapterInfo[]{
            //数学
            new ChapterInfo(R.drawable.btn_tab1_dier01_bg, "初一上册", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("1-有理数", "1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("2-整式的加减", "2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("3-一元一次方程", "3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("4-图形的认识初步", "4.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_dier02_bg, "初一下册", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("1-相交线与平行线", "5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("2-平面直角坐标系", "6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("3-三角形", "7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("4-二元一次方程组", "8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("5-不等式与不等式组", "9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("6-数据的收集、整理与描述", "10.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_dier03_bg, "初二上册", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("1-全等三角形", "11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("2-轴对称", "12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("3-实数", "13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("4-一次函数", "14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("5-整式的乘除与分解因式", "15.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_dier04_bg, "初二下册", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("1-分式", "16.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("2-反比例函数", "17.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("3-勾股定理", "18.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("4-四边形", "19.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("5-数据的分析", "20.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_dier05_bg, "初三全册", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("1-二次根式", "21.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("2-一元二次根式", "22.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("3-旋转", "23.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("4-圆", "24.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("5-概率", "25.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("1- 二次函数", "26.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("2-相似", "27.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("3-锐角三角函数", "28.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("4-投影与视图", "29.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_dier06_bg, "中考复习", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("中考总复习1：有理数", "3-1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习2：实数", "3-2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习3：整式", "3-3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习4：分式", "3-4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习5：二次根式", "3-5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("考总总复习6：一次方程", "3-6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习7：分式方程", "3-7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习8：一元二次方程", "3-8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习9：不等式", "3-9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习10：函数及其图象", "3-10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习11：一次函数", "3-11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习12：二次函数", "3-12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习13：反比例函数", "3-13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习14：图形初步认识", "3-14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习15：命题", "3-15.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习16：相交线与平行线", "3-16.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习17：图形的变换", "3-17.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习18：投影与视图", "3-18.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习19：三角形", "3-19.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习20：全等三角形", "3-20.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习21：相似三角形", "3-21.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习22：锐角三角函数", "3-22.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习23：平行四边形", "3-23.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习24：圆", "3-24.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习25：数据的收集", "3-25.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考总复习26：概率初步", "3-26.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_dier07_bg, "中考专题", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("常考压轴01-线段长问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B401-%E7%BA%BF%E6%AE%B5%E9%95%BF%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("常考压轴02-三角函数值问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B402-%E4%B8%89%E8%A7%92%E5%87%BD%E6%95%B0%E5%80%BC%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5%28%E8%A7%A3%E6%9E%90%E7%89%88%29.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("常考压轴03-规律探究问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B403-%E8%A7%84%E5%BE%8B%E6%8E%A2%E7%A9%B6%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("常考压轴04-阴影面积问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B404-%E9%98%B4%E5%BD%B1%E9%9D%A2%E7%A7%AF%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("常考压轴05-最值问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B405-%E6%9C%80%E5%80%BC%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5%28%E8%A7%A3%E6%9E%90%E7%89%88%29.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("常考压轴06-动点问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B406-%E5%8A%A8%E7%82%B9%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5%28%E8%A7%A3%E6%9E%90%E7%89%88%29.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("常考压轴07-函数应用问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B407-%E5%87%BD%E6%95%B0%E5%BA%94%E7%94%A8%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("常考压轴08-折叠问题", "https://files.example/czsx_zhongkao/%E5%B8%B8%E8%80%83%E5%8E%8B%E8%BD%B408-%E6%8A%98%E5%8F%A0%E9%97%AE%E9%A2%98-2020%E5%B9%B4%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E7%89%B9%E8%AE%AD%E8%90%A5.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("中考数学几何压轴题合集", "https://files.example/czsx_zhongkao/%E4%B8%AD%E8%80%83%E6%95%B0%E5%AD%A6%E5%87%A0%E4%BD%95%E5%8E%8B%E8%BD%B4%E9%A2%98%E5%90%88%E9%9B%86.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("专题复习之圆专题01切线长定理", "https://files.example/czsx_zhongkao/%E5%88%9D%E4%B8%AD%E6%95%B0%E5%AD%A6%E4%B8%AD%E8%80%83%E4%B8%93%E9%A2%98%E5%A4%8D%E4%B9%A0%E4%B9%8B%E5%9C%86%E4%B8%93%E9%A2%9801%E5%88%87%E7%BA%BF%E9%95%BF%E5%AE%9A%E7%90%86.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("专题复习之圆专题02-切割线定理", "https://files.example/czsx_zhongkao/%E5%88%9D%E4%B8%AD%E6%95%B0%E5%AD%A6%E4%B8%AD%E8%80%83%E4%B8%93%E9%A2%98%E5%A4%8D%E4%B9%A0%E4%B9%8B%E5%9C%86%E4%B8%93%E9%A2%9802-%E5%88%87%E5%89%B2%E7%BA%BF%E5%AE%9A%E7%90%86.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("专题复习之圆专题03-圆周角定理", "https://files.example/czsx_zhongkao/%E5%88%9D%E4%B8%AD%E6%95%B0%E5%AD%A6%E4%B8%AD%E8%80%83%E4%B8%93%E9%A2%98%E5%A4%8D%E4%B9%A0%E4%B9%8B%E5%9C%86%E4%B8%93%E9%A2%9803-%E5%9C%86%E5%91%A8%E8%A7%92%E5%AE%9A%E7%90%86.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("专题复习之圆专题04-切线的判定与性质", "https://files.example/czsx_zhongkao/%E5%88%9D%E4%B8%AD%E6%95%B0%E5%AD%A6%E4%B8%AD%E8%80%83%E4%B8%93%E9%A2%98%E5%A4%8D%E4%B9%A0%E4%B9%8B%E5%9C%86%E4%B8%93%E9%A2%9804-%E5%88%87%E7%BA%BF%E7%9A%84%E5%88%A4%E5%AE%9A%E4%B8%8E%E6%80%A7%E8%B4%A8.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("专题复习之圆专题05-扇形面积的计算", "https://files.example/czsx_zhongkao/%E5%88%9D%E4%B8%AD%E6%95%B0%E5%AD%A6%E4%B8%AD%E8%80%83%E4%B8%93%E9%A2%98%E5%A4%8D%E4%B9%A0%E4%B9%8B%E5%9C%86%E4%B8%93%E9%A2%9805-%E6%89%87%E5%BD%A2%E9%9D%A2%E7%A7%AF%E7%9A%84%E8%AE%A1%E7%AE%97.pdf", CHAPTER_TYPE_ONLINE_PDF),
                    new ChapterDetailInfo("九年级三角函数应用题练习及答案", "https://files.example/czsx_zhongkao/%E5%88%9D%E4%B8%AD%E4%B9%9D%E5%B9%B4%E7%BA%A7%E6%95%B0%E5%AD%A6%E4%B8%89%E8%A7%92%E5%87%BD%E6%95%B0%E5%BA%94%E7%94%A8%E9%A2%98%E7%BB%83%E4%B9%A0%E5%8F%8A%E7%AD%94%E6%A1%88.pdf", CHAPTER_TYPE_ONLINE_PDF)
            })))};

    /**
     * Chemistry catalogue: six groups with 8, 6, 16, 1, 32 and 38 entries, all of code 1. Names
     * take the form "prefix_item.pdf", but the prefix does not follow the group's position: 专题复习,
     * the fifth group, uses "12_", and 中考专题, the sixth, uses "11_". Inside a group the item part
     * need not follow list order either: in 化学下册 the fourth row names "2_5.pdf" and the fifth
     * names "2_4.pdf". So a row's file must be read from its entry and never worked out from the
     * group and row indices.
     */
    public static ChapterInfo[] mChapters_HuaXue = new ChapterInfo[]{
            //化学
            new ChapterInfo(R.drawable.btn_tab1_huaxue01_bg, "化学上册", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("第一单元：走进化学世界", "1_1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第二单元：我们周围的空气", "1_2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三单元：物质构成的奥秘", "1_3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四单元：自然界中的水", "1_4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元：化学方程式", "1_5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六单元：碳和碳的氧化物", "1_6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元： 燃料及其利用燃料及其应用", "1_7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("九年级上册化学方程式总汇", "1_8.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_huaxue02_bg, "化学下册", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("第八单元：金属和金属材料", "2_1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第九单元：溶液", "2_2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十单元：酸和碱", "2_3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十一单元：盐、化学肥料", "2_5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十二单元：化学与生活", "2_4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("全册书化学化学方程式总汇", "2_6.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_huaxue03_bg, "知识点", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("一、基本概念", "3_1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二、基本知识、理论", "3_2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("三、物质俗名及其对应的化学式和化学名", "3_3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("四、常见物质的颜色的状态", "3_4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("五、物质的溶解性", "3_5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("六、化学之最", "3_6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("七、解题技巧和说明：", "3_7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("八、初中化学中的“三”", "3_8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("九、化学中的“一定”与“不一定”", "3_9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十、化学实验总结", "3_10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十一、基本化学反应", "3_11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十二、初中化学知识总结（识记部分）", "3_12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十三、初中总复习——化学基本概念和原理", "3_13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十四、初中总复习——元素的单质及化合物（一）", "3_14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十五、初三化学初中总复习——元素的单质及化合物（二）", "3_15.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十六、初中化学总复习——化学实验综合", "3_16.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_huaxue04_bg, "方程式", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("初中化学方程式大全", "4_1.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_huaxue05_bg, "专题复习", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("专题1  物质的微观构成", "12_1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题2  物质的宏观组成", "12_2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题3  化学式", "12_3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题4  相对原子质量  相对分子质量", "12_4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题5  物质的变化与性质", "12_5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题6  质量守恒定律和化学方程式", "12_6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题7  化学反应的基本类型", "12_7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题8  溶液", "12_8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题9  溶质的质量分数", "12_9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题10  空气和水", "12_10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题11  氧  气", "12_11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题12  氢  气", "12_12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题13  碳的单质和氧化物", "12_13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题14  其它含碳物质", "12_14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题15  常见金属材料", "12_15.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题16  常见的酸,酸的共性", "12_16.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题17  常见的碱,碱的共性", "12_17.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题18  常见的盐,化学肥料", "12_18.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题19  常见仪器简介", "12_19.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题20  化学实验基本操作(一)", "12_20.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题21  化学实验基本操作(二)", "12_21.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题22  实验现象的观察和记录", "12_22.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题23  溶液的配制与混合物的分离", "12_23.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题24  氧气、氢气和二氧化碳的实验室制法", "12_24.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题25  氧化铜的还原", "12_25.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题26  物质的检验、鉴别与推断", "12_26.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题27  关系式法", "12_27.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题28  差值法", "12_28.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题29  平均值法", "12_29.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题30  守恒法", "12_30.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题31  讨论法", "12_31.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题32  综合计算技巧", "12_32.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_huaxue06_bg, "中考专题", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("中考必备：1、常见元素、原子图化合价口诀", "11_1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：2、初中常见物质的化学式", "11_2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：3、物质的学名、俗名及化学式", "11_3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：4、常见物质的颜色", "11_4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：5、物质的溶解性", "11_5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：6、化学之最", "11_6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：7、初中化学中的“三”", "11_7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：8、基本反应类型特点", "11_8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：9、实验室制取氧气的步骤", "11_9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：10、用CO还原氧化铜的实验步骤", "11_10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：11、电解水的实验现象", "11_11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：12、原子最外层与离子及化合价形成的关系", "11_12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：13、化学实验基本操作口诀", "11_13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：14、金属活动性顺序", "11_14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：15、实验中的规律", "11_15.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：16、几个常见的分解反应", "11_16.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：17、常见物质化学式及俗称及重要性质和用途", "11_17.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：18、常见反应方程式", "11_18.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：19、碳和碳的氧化物", "11_19.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：20、金属", "11_20.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：21、酸、碱、盐", "11_21.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：22、初中反应方程式现象大全及应用", "11_22.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：23、空气的成分", "11_23.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：24、常见的化肥", "11_24.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：25、营养物质  ", "11_25.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：26、有机合成材料", "11_26.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：27、分子、原子、离子", "11_27.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：28、水", "11_28.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：29、燃料的合理利用", "11_29.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：30、质量守恒定律", "11_30.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：31、质量守恒定律化学方程式的意义与读法", "11_31.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：32、根据化学方程式计算的步骤与书写格式", "11_32.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：33、有关化学式的计算", "11_33.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：34、溶液的相关计算", "11_34.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：35、化学实验", "11_35.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：36、四大基本反应类型", "11_36.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：37、常见物质及离子的检验pdf", "11_37.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考必备：38、金属pdf", "11_38.pdf", CHAPTER_TYPE_PDF)
            })))
    };

    /**
     * Physics catalogue: six groups with 12, 11, 1, 26, 19 and 21 entries, all of code 1, using
     * hyphenated "prefix-item.pdf" names. As in chemistry, the prefix is not the group's position:
     * the third group, 公式大全, uses "9-1.pdf", and the fourth, fifth and sixth groups use "5-", "7-"
     * and "6-". Titles are stored exactly as written, including runs of inner spaces such as "一
     * 测量的初步知识" and "十五   机 械 能". Any trimming or alignment for display would have to happen where
     * the titles are read.
     */
    public static ChapterInfo[] mChapters_WuLi = new ChapterInfo[]{
            //物理
            new ChapterInfo(R.drawable.btn_tab1_wuli01_bg, "八年级", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("第一章 走进实验室", "1-1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第二章 运动与能量", "1-2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三章 声", "1-3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四章 在光的世界里", "1-4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五章 物态变化", "1-5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六章质量与密度", "1-6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七章 力", "1-7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第八章 力与运动", "1-8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第九章 压强", "1-9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十章 流体的压强", "1-10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十一章 功和机械", "1-11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十二章 机械能", "1-12.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_wuli02_bg, "九年级", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("第一章 分子动理论与内能", "2-1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第二章 改变世界的热机", "2-2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三章 磁与电", "2-3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四章 认识电路", "2-4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五章 探究电流", "2-5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六章 欧姆定律", "2-6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七章 电功率", "2-7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第八章 电磁相互作用及应用", "2-8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第九章 家庭用电", "2-9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十章 电磁波与信息技术", "2-10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第十一章 物理学的发展与能源技术创新", "2-11.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_wuli03_bg, "公式大全", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("初中物理公式大全", "9-1.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_wuli04_bg, "中考重点", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("一   测量的初步知识", "5-1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二   简单的运动", "5-2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("三   声现象", "5-3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("四   热现象", "5-4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("五   光的反射", "5-5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("六   光的折射", "5-6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("七   质量和密度", "5-7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("八   力", "5-8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("九   力和运动", "5-9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十   压强", "5-10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十一   大气压强", "5-11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十二   浮力", "5-12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十三   简单机械", "5-13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十四   功", "5-14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十五   机 械 能", "5-15.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十六   分子动理论  内能", "5-16.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十七   内能的利用  热机", "5-17.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十八   电路", "5-18.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十九   电流", "5-19.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十   电压", "5-20.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十一 电阻", "5-21.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十二 欧姆定律", "5-22.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十三 电功和电功率", "5-23.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十四 生活用电", "5-24.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十五 电和磁", "5-25.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十六 概率初步", "5-26.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_wuli05_bg, "中考专题", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("一  声现象", "7-1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二  物态变化", "7-2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("三 光现象 透镜及其应用", "7-3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("四 物体的运动   力   力和运动", "7-4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("五 物质的物理属性", "7-5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("六 压强", "7-6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("七 浮力", "7-7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("八 简单机械", "7-8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("九 功 机械能", "7-9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("参考答案", "7-18.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十    内能", "7-10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十一  电路初探", "7-11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十二  欧姆定律", "7-12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十三  电功和电热", "7-13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十四  电磁转换", "7-14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考模拟试卷（一）", "7-15.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考模拟试卷（二）", "7-16.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考模拟试卷（三）", "7-17.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("参考答案", "7-18.pdf", CHAPTER_TYPE_PDF)
            }))),
            new ChapterInfo(R.drawable.btn_tab1_wuli06_bg, "中考物理专题复习一", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("一 声现象", "6-1.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二 物态变化", "6-2.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("三 光的反射", "6-3.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("四 光的折射", "6-4.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("五 测量的初步知识", "6-5.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("六 物质的物理属性", "6-6.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("七 力", "6-7.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("八 浮 力", "6-8.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("九 压强", "6-9.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十 力与运动", "6-10.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十一 简单机械", "6-11.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十二 机械功和机械能", "6-12.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十三 热量  内能", "6-13.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十四 电路初探", "6-14.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十五 电流", "6-15.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十六 电压", "6-16.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十七 电阻", "6-17.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十八 欧姆定律", "6-18.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("十九 电功和电热", "6-19.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十 家庭电路与生活用电", "6-20.pdf", CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二十一 电磁转换", "6-21.pdf", CHAPTER_TYPE_PDF)
            })))
    };

    /**
     * English catalogue: eight groups with 24, 20, 14, 10, 11, 4, 7 and 8 entries, all of code 0
     * with ".html" names. Titles are not unique within a group, so a row must be identified by its
     * position or its file name, never by its title. For example, 七年级 lists "Unit 1" at index 3
     * ("137.html") and again at index 12 ("146.html"), and 八年级 repeats "Unit 1" to "Unit 10". The
     * three grade groups use one running count from 134 to 191. The topic groups reuse small
     * numbers out of numeric order: "18.html" sits between "8.html" and "9.html". A trailing comma
     * after a last element is legal in a Java array initializer and adds no element.
     */
    public static ChapterInfo[] mChapters_YingYu = new ChapterInfo[]{
            //英语
            new ChapterInfo(R.drawable.btn_tab1_diyi01_bg, "七年级", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("Starter unit 1", "134.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Starter unit 2", "135.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Starter unit 3", "136.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 1", "137.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 2", "138.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 3", "139.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 4", "140.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 5", "141.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 6", "142.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 7", "143.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 8", "144.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 9", "145.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 1", "146.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 2", "147.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 3", "148.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 4", "149.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 5", "150.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 6", "151.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 7", "152.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 8", "153.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 9", "154.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 10", "155.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 11", "156.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 12", "157.html", CHAPTER_TYPE_HTML)
            }))),


            new ChapterInfo(R.drawable.btn_tab1_diyi02_bg, "八年级", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("Unit 1", "158.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 2", "159.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 3", "160.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 4", "161.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 5", "162.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 6", "163.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 7", "164.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 8", "165.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 9", "166.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 10", "167.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 1", "168.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 2", "169.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 3", "170.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 4", "171.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 5", "172.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 6", "173.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 7", "174.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 8", "175.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 9", "176.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 10", "177.html", CHAPTER_TYPE_HTML)
            }))),

            new ChapterInfo(R.drawable.btn_tab1_diyi03_bg, "九年级", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("Unit 1", "178.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 2", "179.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 3", "180.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 4", "181.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 5", "182.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 6", "183.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 7", "184.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 8", "185.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 9", "186.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 10", "187.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 11", "188.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 12", "189.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 13", "190.html", CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("Unit 14", "191.html", CHAPTER_TYPE_HTML)
            }))),

            new ChapterInfo(R.drawable.btn_tab1_diyi04_bg, "词类知识", "",
                    new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                        new ChapterDetailInfo("词性分类", "1.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("名词介绍", "2.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("数词介绍", "3.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("连词介绍", "4.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("副词介绍", "5.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("动词介绍", "6.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("代词介绍", "7.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("冠词介绍", "8.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("动名词介绍", "18.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("形容词介绍", "9.html", CHAPTER_TYPE_HTML)
                    }))),

            new ChapterInfo(R.drawable.btn_tab1_diyi05_bg, "句型知识", "",
                    new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                        new ChapterDetailInfo("陈述句", "19.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("定语从句", "33.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("宾语从句", "21.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("结果状语从句", "22.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("原因状语从句", "23.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("时间状语从句", "24.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("条件状语从句", "25.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("目的状语从句", "26.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("感叹句和祈使句", "20.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("方式和地点状语从句", "27.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("让步和比较状语从句", "28.html", CHAPTER_TYPE_HTML)
                    }))),

            new ChapterInfo(R.drawable.btn_tab1_diyi06_bg, "答题策略", "",
                    new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                        new ChapterDetailInfo("完形填空", "29.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("书面表达", "30.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("虚拟语气", "31.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("阅读理解", "32.html", CHAPTER_TYPE_HTML)
                    }))),

            new ChapterInfo(R.drawable.btn_tab1_diyi07_bg, "作文知识", "",
                    new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                        new ChapterDetailInfo("英语作文常用句型", "201.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("初中英语作文写作技巧", "207.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("初中英语写作范文集锦（1）", "203.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("初中英语写作范文集锦（2）", "204.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("初中英语写作范文集锦（3）", "205.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("初中英语写作范文集锦（4）", "206.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("中考英语作文各类话题优秀作文构写思路与评讲", "202.html", CHAPTER_TYPE_HTML),
                    }))),

            new ChapterInfo(R.drawable.btn_tab1_diyi08_bg, "语法知识", "",
                    new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                        new ChapterDetailInfo("一般现在时", "10.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("一般将来时", "14.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("一般过去时", "12.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("过去完成时", "13.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("现在进行时", "15.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("现在完成时", "11.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("过去将来时", "16.html", CHAPTER_TYPE_HTML),
                        new ChapterDetailInfo("主动语态和被动语态", "17.html", CHAPTER_TYPE_HTML),
                    }))),
    };

    /**
     * Biology catalogue: six groups with 15, 15, 30, 5, 1 and 8 entries. It is the only array
     * where one group mixes codes: 七年级 holds ten code 0 rows, "1.html" to "10.html", followed by
     * five code 1 rows, "1.pdf" to "5.pdf". So a reader has to check the code of each entry, not
     * of the group or the subject. The PDF numbers run on across groups: 八年级 uses 6 to 20, 专题训练
     * uses 21 to 24 plus 33, 复习资料 uses 34 to 63, 错题汇总 uses 64 and 专题分析 uses 65 to 72. Inside 专题训练
     * the list order is 21, 22, 24, 23, 33, so position again does not give the file number.
     */
    public static ChapterInfo[] mChapters_ShengWu = new ChapterInfo[]{
            // 七年级生物
            new ChapterInfo(R.drawable.btn_tab1_shengwu07_bg,"七年级", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("第一单元：生物和生物圈-第一章","1.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第一单元：生物和生物圈-第二章","2.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第二单元：生物体的结构层次-第一章","3.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第二单元：生物体的结构层次-第二章","4.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第三单元：生物圈中的绿色植物-第一章","5.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第三单元：生物圈中的绿色植物-第二章","6.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第三单元：生物圈中的绿色植物-第三章","7.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第三单元：生物圈中的绿色植物-第四章","8.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第三单元：生物圈中的绿色植物-第五章","9.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第三单元：生物圈中的绿色植物-第六章","10.html",CHAPTER_TYPE_HTML),
                    new ChapterDetailInfo("第一章 人的由来","1.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第二章 人体的营养","2.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三章 人体的呼吸","3.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四章 人体内物质的运输","4.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五章 人体内废物的排出","5.pdf",CHAPTER_TYPE_PDF)
            }))),

            // 八年级生物
            new ChapterInfo(R.drawable.btn_tab1_shengwu08_bg,"八年级", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("第五单元 生物圈中的其他生物-第一章","6.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元 生物圈中的其他生物-第二章","7.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元 生物圈中的其他生物-第三章","8.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元 生物圈中的其他生物-第四章","9.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元 生物圈中的其他生物-第五章","10.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六单元 生物种类的多样性-第一章","11.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六单元 生物种类的多样性-第二章","12.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六单元 生物种类的多样性-第三章","13.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("需要识记的图形","14.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元：第一章生物的生殖和发育","15.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元：第二章生物的遗传和变异","16.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元：第三章生物的进化","17.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第八单元：第一章传染病和免疫","18.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第八单元：第二章用药和急救","19.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第八单元：第三章了解自己增进健康","20.pdf",CHAPTER_TYPE_PDF)
            }))),

            // 复习资料
            new ChapterInfo(R.drawable.btn_tab1_shengwu09_bg,"复习资料", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("第一单元  生物和生物圈","34.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第一单元  练习题","35.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第二单元  生物和细胞","36.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第二单元  练习题","37.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三单元  生物圈中的绿色植物（一）","38.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三单元  练习题（一）","39.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三单元  生物圈中的绿色植物（二）","40.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第三单元  练习题（二）","41.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四单元  生物圈中的人（一）","42.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四单元  练习题（一）","43.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四单元  生物圈中的人（二）","44.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四单元  练习题（二）","45.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四单元  生物圈中的人（三）","46.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第四单元  练习题（三）","47.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元  生物圈中的其他生物（一）","48.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元  练习题（一）","49.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元  生物圈中的其他生物（二）","50.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第五单元  练习题（二）","51.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六单元  生物多样性及其保护（一）","52.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第六单元  练习题","53.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元  生物圈中生命的延续和发展（一）","54.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元  练习题（一）","55.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元  生物圈中生命的延续和发展（二）","56.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元  练习题（二）","57.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元  生物圈中生命的延续和发展（三）","58.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第七单元  练习题（三）","59.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第八单元  健康的生活","60.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("第八单元  练习题","61.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("初中生物会考模拟试卷","62.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("初三生物复习资料答案","63.pdf",CHAPTER_TYPE_PDF)
            }))),

            // 专题训练
            new ChapterInfo(R.drawable.btn_tab1_shengwu10_bg,"专题训练", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("一、选择题","21.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("答案-选择题","22.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("二、填空题","24.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("答案-填空题","23.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("中考模拟卷","33.pdf",CHAPTER_TYPE_PDF),
            }))),

            // 错题汇总
            new ChapterInfo(R.drawable.btn_tab1_shengwu11_bg,"错题汇总", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("初中生物易错题集","64.pdf",CHAPTER_TYPE_PDF),
            }))),

            // 专题分析
            new ChapterInfo(R.drawable.btn_tab1_shengwu12_bg,"专题分析", "", new ArrayList<>(Arrays.asList(new ChapterDetailInfo[]{
                    new ChapterDetailInfo("专题一 生物和生物圈","65.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题二 生物与细胞","66.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题三 生物圈中的绿色植物","67.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题四 生物圈中的人","68.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题五 生物圈中的其它生物","69.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题六 生物的多样性及其保护","70.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题七 生物圈中生命的延续和发展","71.pdf",CHAPTER_TYPE_PDF),
                    new ChapterDetailInfo("专题八 健康的生活","72.pdf",CHAPTER_TYPE_PDF)
            })))
    };

}
