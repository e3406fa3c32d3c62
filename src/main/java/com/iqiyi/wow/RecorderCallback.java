package com.iqiyi.wow;

/**
 * Both methods receive the same flag, reported once during CameraRecorder setup.
 */
public interface RecorderCallback {
	/**
	 * st滤镜初始化后的回调，初始化失败时滤镜功能不可用
	 * @param available st滤镜是否可用
	 */
	public void onStFilterReady(boolean available);

	/**
	 * effect 是否可用的回调
	 * @param availabel effect 是否可用
	 */
	public void onStEffectReady(boolean availabel);
}
