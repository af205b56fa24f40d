/*
 * Unchecked exception for a failed skin lookup. It records the skin id, the requested type and
 * field, and one caller stack frame captured at construction, and getMessage() renders all of
 * them.
 */
package com.soldabex.safe.theme.exception;

/**
 * 异常的日志输出类，需要包含
 * 出错的skinId
 * 请求的类型和字段
 */
public class SkinException extends RuntimeException {

    private String skinId;
    private String field;
    private String type;

    private StackTraceElement element;

    public SkinException(String skinId, String type, String field) {
        this.skinId = skinId;
        this.field = field;
        this.type = type;
        // Takes a fixed depth in the current thread's stack as the frame to report. The indexing
        // assumes the stack has at least five frames.
        this.element = Thread.currentThread().getStackTrace()[4];
    }

    @Override
    public String getMessage() {
        // No message is passed to RuntimeException, so the text is built here on each call.
        // Example: skinId "a", type "color", field "x" gives the line "skinId:a type:color
        // field:x", followed by the captured frame's class and method names.
        StringBuilder builder = new StringBuilder();
        builder.append("\n")
                .append("skinId:").append(skinId)
                .append(" type:").append(type)
                .append(" field:").append(field)
                .append("\n");
        if (element != null) {
            builder.append("className:").append(element.getClassName())
                    .append(" ");
            builder.append("methodName:").append(element.getMethodName())
                    .append(" ");
        }
        return builder.toString();
    }
}
