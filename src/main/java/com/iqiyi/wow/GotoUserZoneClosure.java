package com.iqiyi.wow;

public class GotoUserZoneClosure extends cnn {
	public GotoUserZoneClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// State order matches adviseUserZoneClick: the view first, then the join point.
		Object[] state = this.state;
		MainPageTitleView.performUserZoneClick(((MainPageTitleView) state[0]),
				(cnf) state[1]);
		return null;
	}
}
