package cn.veltezo.nbooking.view.pulltoreflesh;

public interface ILoadingLayout {

	enum State {
		NONE,
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING,
		@Deprecated
		LOADING,
		NO_MORE_DATA
	}

	/**
	 * @return The content layout size
	 */
	int getContentSize();

	/**
	 * Get current state
	 */
	State getState();

	/**
	 * When pull state change, will call this method
	 * 
	 * @param state
	 */
	void setState(State state);

	/**
	 * When pull current offset change, will call this method
	 * 
	 * @param pullOffset
	 */
	void onPull(float pullOffset);

}
