package base.common.exception;

public class ExportFileException extends RuntimeException {

	/**
	 * <p>
	 * 创建一个{@code ExportFileException}， 并给出了详细信息.
	 */
	public ExportFileException(String msg) {
		// Only a message constructor exists, so no cause can be attached.
		super(msg);
	}

}
