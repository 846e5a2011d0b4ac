package com.teldedor.zhuguanhushi.utils;

/**
 * 常量
 */
public class ConstantUtils {

    // 答题模式：1 练习模式(立即显示解析)，2 考试模式
    public static int DEFAULT_QUESTION_TYPE_CURRENT_MODE = 1;
    // 题目范围：1 全部题目，2 未做题目
    public static int DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = 1;
    // 会员订单名称前缀
    public static final String TITLE_ORDER_PREFIX = "主管护师题库会员";
}
