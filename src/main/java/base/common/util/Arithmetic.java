package base.common.util;

/**
 * 计算辅助Bean,由Spring注入到AutoStruts2Action
 */
public class Arithmetic {
}
