package base.common.exception;

/**
 * <p>
 * @title: NotExistedException.java 
 * @description: 对象不存在异常
 */
public class NotExistedException extends RuntimeException {

	/**
	 * <p>创建一个{@code NotExistedException} ，不带详细信息或者嵌套的异常.
	 */
	public NotExistedException() {
		super("对象不存在.");
	}

	public NotExistedException(String s) {
		super(s);
	}
}
