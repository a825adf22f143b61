package com.torsavio.safetyguard.api;

/**
 * 事件回调接口
 */
public abstract class SceneEventListener {

    /**
     * 事件回调
     */
    abstract public void onEventReported(String eventCode, String eventId, int eventInput);

    /**
     * 消息回调
     *
     * @param json 文本消息
     */
    abstract public void onMessage(String json);

    /**
     * 拖拽开始
     */
    public void onDragStart(){}

    /**
     * 拖拽完成
     */
    public void onDragEnd(){}

    /**
     * 点击安全卫士
     */
    public void onShieldClick(){}

    /**
     * 显示界面
     */
    public void onShieldShown(){}
}
