package pic.blur.collage.collage;

import java.util.Map;

/**
 * Receives events named by a type string, with string parameters.
 */
public interface EventListener {
    /**
     * @param type 事件类型
     * @param map  事件参数
     */
    void onEvent(String type, Map<String, String> map);
}
