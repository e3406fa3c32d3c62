/*
 * Stopped state that reports STOPED. Giving it a data source runs InitedState.setDataSource on the
 * core and then moves to a new InitedState, from which preparation can start again.
 */
package com.iqiyi.wow;

public class StopedState extends InitedState {
    public StopedState(PlayerStateContext context) {
        super(context);
    }


    @Override
    public void setDataSource(PlayParams ds3) {
        super.setDataSource(ds3);
        if(context.stateMachine != null ) {
            InitedState state = new InitedState(context);
            context.stateMachine.changeState(this, state);
        }
    }

    @Override
    public int getStatus() {
        return PlayerStatus.STOPED.ordinal();
    }
}
