/*
 * Runs the network side of one game table. It opens a socket to a host and port taken from the
 * activity's room, maps numeric message ids to packet classes, and sends a login once the socket
 * connects. Each decoded packet is then routed to the activity's game controller, seat manager,
 * money board, lottery layer or handler. Seat data lives in a static five-slot players array
 * shared by every instance and by the static helpers, and server seats are rotated so the
 * logged-in user's server seat becomes local seat 0. Every send path needs the NetCallback
 * delivered through onRequestDone; before it arrives, and after disconnect, sends are skipped.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.GoldenFlower.game.Lottery;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.net2.NetCallback;
import com.evteza.net2.NetListener;
import com.evteza.net2.NetManager;
import com.evteza.net2.Packet;
import com.evteza.net2.SocketEvent;

/**
 * Registered with NetManager as its listener: onRequestDone receives the callback for a connect
 * request, and onSocketEvent receives connect, data and close events.
 */
public final class GameNetController implements NetListener {

    /**
     * Static so getMySeat and the seat conversions work without an instance; the 5002 login reply
     * replaces it wholesale, and getMySeat compares its user id against each player slot.
     */
    private static PlayerDetailResponse loginResult = new PlayerDetailResponse();
    /**
     * Indexed by local seat, with 0 being the logged-in user; the five slots match the modulo-5
     * rotation in toLocalSeat and toUserSeat. Because it is static, each new controller's
     * constructor overwrites every slot with an empty profile.
     */
    private static PlayerProfileResponse[] players = new PlayerProfileResponse[5];
    private GameActivity activity;
    /**
     * Id returned by NetManager.connect; onRequestDone keeps a callback only when its id equals
     * this one.
     */
    private int connectId;
    
    /**
     * Last 7041 packet, stored before handler message 5 is posted.
     */
    public GameResult boardInfo;
    /**
     * Last 6008 packet, stored before handler message 16 is posted.
     */
    public RoundResultResponse roomState;
    /**
     * Last 7001 packet, replaced on every in-game message before it is dispatched by sub type.
     */
    public DispatchMessage gameMessage;    
    
    /**
     * Set by onRequestDone and cleared by disconnect; every send checks it for null first, so
     * sends made before the callback arrives are dropped, not queued.
     */
    private NetCallback connection = null;
    /**
     * While true, the next 6002 packet wipes all player slots and is placed at local seat 0
     * whatever its rank; it starts true and the 7061 table change sets it again.
     */
    private boolean needInit = true;

    /**
     * Does nothing when the activity is null or already finished, which leaves activity null so
     * onSocketEvent returns early for every event.
     */
    public GameNetController(GameActivity act) {
        if (act != null && !act.isFinished) {
            activity = act;
            
            // Filling the slots with fresh profiles means getMySeat, findLocalSeat and the send
            // methods find a profile in every slot before the first 6002 arrives.
            for (int i = 0; i < 5; i++) {
                players[i] = new PlayerProfileResponse();
            }

            // The listener is set before connect, so this instance is already the listener when
            // the connection it starts produces events.
            NetManager.getInstance().setListener(this);

            // The room's owner name is used as the host and its level as the port.
            String address = activity.getRoom().getOwnerName();
            int port = activity.getRoom().getLevel();

            // With no host or a zero port, no connect is made and the game exits with argument 2,
            // yet the registrations below still run.
            if (address != null && port != 0) {
                connectId = NetManager.getInstance().connect(address, port);
            } else {
                act.exitGame(2);
            }
            TagLog.logInfo("gameNet", "initNet ip = " + address + ", port = " + port);

            // 用户登录消息
            NetManager.getInstance().register(5002, PlayerDetailResponse.class);
            // Each register ties an incoming message id to the class NetManager decodes it into.
            // The casts in onSocketEvent and its helpers rely on these pairs, so changing a class
            // here without changing the matching case makes that cast throw ClassCastException.
            NetManager.getInstance().register(5003, IntResponse.class);
            NetManager.getInstance().register(5004, FourIntResponse.class);
            NetManager.getInstance().register(7002, Packet.class);
            NetManager.getInstance().register(5005, Packet.class);

            // 用户进入房间6002
            NetManager.getInstance().register(6001, RoomFullNotice.class);
            NetManager.getInstance().register(6003, MixedResponse.class);
            NetManager.getInstance().register(6002, PlayerProfileResponse.class);
            NetManager.getInstance().register(6004, GameStatsResponse.class);
            NetManager.getInstance().register(6006, Packet.class);
            NetManager.getInstance().register(6007, Packet.class);
            NetManager.getInstance().register(7008, SettlementRequest.class);
            NetManager.getInstance().register(7020, PlayerNameMessage.class);
            NetManager.getInstance().register(7009, UserRoomRequest.class);

            NetManager.getInstance().register(7061, TableStatusResponse.class);
            NetManager.getInstance().register(7062, Packet.class);
            NetManager.getInstance().register(7063, Packet.class);
            NetManager.getInstance().register(6008, RoundResultResponse.class);
            NetManager.getInstance().register(7031, BalanceResponse.class);
            NetManager.getInstance().register(7030, ChatMessageResponse.class);
            NetManager.getInstance().register(7050, SimpleStatusResponse.class);
            NetManager.getInstance().register(7052, SeatStateResponse.class);
            NetManager.getInstance().register(7041, GameResult.class);
            NetManager.getInstance().register(7042, ReconnectMessage.class);

            // _______用户在房间游戏中的消息______
            NetManager.getInstance().register(7001, DispatchMessage.class);
            NetManager.getInstance().register(7004, Packet.class);
            NetManager.getInstance().register(7005, Packet.class);
            NetManager.getInstance().register(7071, TableStateMessage.class); // 发礼物
            NetManager.getInstance().register(7074, ExitResult.class);
            
            // 道具消息
            NetManager.getInstance().register(7090, IntArrayResponse.class);
            NetManager.getInstance().register(7092, ResultCodeResponse.class);
            NetManager.getInstance().register(7093, RoomInfoResponse.class);
            
            // 彩票接收解析
            NetManager.getInstance().register(7101, LotteryBetStart.class); // 开始下注
            NetManager.getInstance().register(7102, LotteryOpen.class); // 开奖
            NetManager.getInstance().register(7103, LotteryRunning.class); // 彩票进行中
            NetManager.getInstance().register(7104, LotteryWin.class); // 中奖
            NetManager.getInstance().register(7105, LotteryBetOk.class); // 下注成功
            NetManager.getInstance().register(7106, LotteryBetFail.class); // 下注失败
            NetManager.getInstance().register(7107, LotteryUserData.class); // 用户彩票信息
        }
    }

    /**
     * Stores one seated player's profile and pushes it to the matching seat view. On the first
     * packet after init, all five slots are renewed and the profile goes to local seat 0 without
     * reading its rank. Later packets are placed by toLocalSeat of their rank, which depends on
     * getMySeat reading the slots filled here. Example: if the logged-in user holds server seat 2,
     * a rank of 4 maps to (4 + 5 - 2) % 5 = 2.
     */
    private void onEnterRoom(Packet data) {

        PlayerProfileResponse profiler = (PlayerProfileResponse) data;
        int seat = 0;
        if (needInit) {
            needInit = false;
            for (int i = 0; i < 5; i++) {
                players[i] = new PlayerProfileResponse();
            }
        } else {
            seat = toLocalSeat(profiler.getRank());
        }

        // Rejects rotated ranks outside 0..4, such as the negative remainder Java gives for a rank
        // far enough below zero.
        if (!isValidSeat(seat)) {
            return;
        }

        // The decoded packet object itself is kept, so later setVipLevel and resetUserId calls
        // from the 6003 handler act on this same object.
        players[seat] = profiler;

        TagLog.logInfo("gamePlay", "--- 收到进入房间的用户[ " + seat + "] 的基本信息 ");
        activity.getGameController().getSeatManager().getSeat(seat).applyPlayerInfo(profiler);
    }

    /**
     * Handles message 7001 by its sub type, calling one game-controller handler with the matching
     * sub-payload for each known type; any other type is logged and otherwise ignored.
     */
    private void onGameMessage(Packet data) {
        gameMessage = (DispatchMessage) data;
        int subId = gameMessage.getMessageType();

        TagLog.logInfo("gameNet", "--<<< 游戏中消息, subID = " + subId + ">>>---");

        switch (subId) {
        case 1:
            activity.getGameController().onStartBet(gameMessage.getGameStart());
            break;
        case 2:
            activity.getGameController().onRoundResult(gameMessage.getCardDeal());
            break;
        case 3:
            activity.getGameController().onBetAction(gameMessage.getBet());
            break;
        case 4:
            activity.getGameController().onCountdown(gameMessage.getShowdown());
            break;
        case 5:
            activity.getGameController().onSeatStatus(gameMessage.getPotUpdate());
            break;
        case 6:
            // For type 6, the three lottery result cards are cleared first, but only when the
            // effect layer is initialized, its stage is 0 and local seat 0 reports ready;
            // onGameOver runs in every case.
            if (activity.getGameController().getEffectLayer().isInitialized() && activity.getGameController().getEffectLayer().getStage() == 0 && activity.getGameController().getSeatManager().getSeat(0).isReady()) { // 清除开奖结果
                for (int i = 0; i < 3; i++) {
                    activity.getGameController().getEffectLayer().setResultCard(i, null);
                }
            }
            activity.getGameController().onGameOver(gameMessage.getPlayerJoin());
            break;
        case 7:
            activity.getGameController().onSeatAction(gameMessage.getPlayerLeave());
            break;
        case 8:
            activity.getGameController().onPlayerInfo(gameMessage.getChat());
            break;
        case 20:
            activity.getGameController().onGameInit(gameMessage.getReconnect());
            break;
        case 21:
            TagLog.logInfo("gameNet", "-- 游戏中场景消息---");
            activity.getGameController().onDealCards(gameMessage.getReady());
            break;
        }
    }

    /**
     * Copies a full 7107 lottery snapshot into the effect layer: countdown, coins, total, then
     * three hand types, card types and card bitmaps, then prize, bet count, mode, rank and score.
     * setCountdown is called a second time with the remaining time, and setMode a second time with
     * the state cast to int. Nothing happens while the layer is uninitialized.
     */
    private void onLotteryData(Packet data) {        
        TagLog.logInfo("Lottery", "---- 用户彩票数据");
        Lottery lottery = activity.getGameController().getEffectLayer();
        if (lottery.isInitialized()) {
            LotteryUserData userData = (LotteryUserData) data;
            lottery.setCountdown(userData.getCountdown());
            lottery.setCoins(userData.getCoins());
            lottery.setTotalText(userData.getTotal());
            for (int i = 0; i < 3; i++) {
                lottery.setHandType(i, userData.getHandType(i));
                lottery.setResultCardType(i, userData.getCard(i));
                lottery.setResultCard(i, activity.getCardBitmap(userData.getCard(i)));
            }
            lottery.setPrize(userData.getPrize());
            lottery.setBetCount(userData.getBetCount());
            lottery.setMode(userData.getMode());
            lottery.setCountdown(userData.getRemaining());

            lottery.setRank(userData.getRank());
            lottery.setScore(userData.getScore());
            lottery.setMode((int) userData.getState());
            TagLog.logInfo("Lottery", "---- 彩票状态:" + (int) userData.getState());
        }
    }

    /**
     * The index is a local seat; anything outside 0..4 throws ArrayIndexOutOfBoundsException. It
     * returns the shared slot itself, not a copy, so changes a caller makes are seen everywhere.
     */
    public static PlayerProfileResponse getPlayer(int index) {
        return players[index];
    }

    /**
     * Applies the 7102 draw: countdown, three hand types, result type, mode, total and number
     * text, then posts handler message 24. It is skipped while the layer is uninitialized.
     */
    private void onLotteryOpen(Packet data) {
        TagLog.logInfo("Lottery", "---- 彩票开始开奖");
        Lottery lottery = activity.getGameController().getEffectLayer();
        if (lottery.isInitialized()) {
            LotteryOpen open = (LotteryOpen) data;
            lottery.setCountdown(open.getCountdown());
            for (int i = 0; i < 3; i++) {
                lottery.setHandType(i, open.getHandType(i));
                TagLog.logInfo("Lottery", "---- 牌" + i + ", " + (int) open.getHandType(i));
            }
            lottery.setResultType(open.getResultType());
            lottery.setMode(open.getMode());
            lottery.setTotalText(open.getTotal());
            lottery.setNumberText(open.getNumberText());

            activity.getHandler().sendEmptyMessage(24);
        }
    }

    /**
     * The array length is 5, so exactly local seats 0..4 pass.
     */
    private static boolean isValidSeat(int seat) {
        return seat >= 0 && seat < players.length;
    }

    /**
     * Rotates a server seat so the logged-in user's server seat becomes 0 and the others keep
     * their relative order. Example: with own seat 3, server seat 1 gives (1 + 5 - 3) % 5 = 3, and
     * server seat 3 gives 0. Input far enough below zero can yield a negative result, which
     * callers reject through isValidSeat.
     */
    public static int toLocalSeat(int seat) { // 获得客户端座位号
        int index = getMySeat();
        if (index == seat) {
            return 0;
        } else {
            return (seat + 5 - index) % 5;
        }
    }

    /**
     * Records an accepted 7105 bet: bet count, three card types and the bet text for the card
     * type, then posts handler message 22. The add button is disabled when the new bet count is
     * below the layer's prize value; nothing here enables it again.
     */
    private void onLotteryBetOk(Packet data) {
        TagLog.logInfo("Lottery", "---- 用户下注成功");
        Lottery lottery = activity.getGameController().getEffectLayer();
        if (lottery.isInitialized()) {
            LotteryBetOk betOk = (LotteryBetOk) data;
            lottery.setBetCount(betOk.getBetCount());

            for (int i = 0; i < 3; i++) {
                lottery.setResultCardType(i, betOk.getCard(i));
                TagLog.logInfo("Lottery", "---- 牌" + i + ", " + (int) betOk.getCard(i));
            }
            lottery.updateBetText(betOk.getCardType());
            if (betOk.getBetCount() < lottery.getPrize()) {
                lottery.setAddButtonEnabled(false);
            }

            TagLog.logInfo("Lottery", "---- 牌型：" + (int) betOk.getCardType());
            activity.getHandler().sendEmptyMessage(22);
        }
    }

    /**
     * Inverse of toLocalSeat: local 0 maps back to the user's server seat, and other seats are
     * shifted forward mod 5. Example: with own seat 3, local seat 3 gives (3 + 3) % 5 = 1,
     * matching the toLocalSeat example in reverse.
     */
    public static int toUserSeat(int seat) { // 获得服务器座位号
        if (seat != 0) {
            return (seat + getMySeat()) % 5;
        } else {
            return getMySeat();
        }
    }

    /**
     * Returns 5 when the user is not seated here, or when their rank maps outside 0..4. Callers
     * that pass the result straight to getSeat() must cope with 5. The 7071, 7008, 7020 and 7031
     * handlers check for it.
     */
    private static int findLocalSeat(int userId) {
        // Preset to 5 so an unknown user id yields the out-of-range value; the loop stops at the
        // first slot holding the id, even if that slot's rank maps outside 0..4.
        int index = 5;
        for (int i = 0; i < 5; i++) {
            if (userId == players[i].getUserId()) {
                int seat = toLocalSeat(players[i].getRank());
                if (isValidSeat(seat)) {
                    index = seat;
                }
                break;
            }
        }
        return index;
    }

    public static PlayerDetailResponse getLoginResult() {
        return loginResult;
    }

    /**
     * Finds the logged-in user's server seat by matching the 5002 login reply's user id against
     * the player slots. With no match, it returns 0, which turns toLocalSeat and toUserSeat into
     * identity mappings for seats 0..4.
     */
    public static int getMySeat() { // 自己的服务器座位号
        int index = 0;
        for (int i = 0; i < 5; i++) {
            if (loginResult.getUserId() == players[i].getUserId()) {
                index = players[i].getRank();
                break;
            }
        }
        return index;
    }

    /**
     * Calls onReady on the stored callback and drops it, after which every send and the login on
     * connect are skipped until onRequestDone supplies a new one. A second call does nothing.
     */
    public final void disconnect() {
        if (connection != null) {
            connection.onReady();
            connection = null;
        }
    }

    /**
     * Sends a 7001 action flagged with the user's server seat. Action codes 0, 1, 2, 4 and 8
     * choose fold, check, bet, show cards and raise; bet is used only by bet and raise. Any other
     * code still sends the message, with no action call made.
     */
    public final void sendAction(byte action, int bet) {
        if (connection != null) {
            PlayerActionMessage message = new PlayerActionMessage();
            message.setMessageId(7001);
            message.setFlag((byte) getMySeat());
            switch (action) {
            case 0:
                message.fold();
                break;
            case 1:
                message.check();
                break;
            case 2:
                message.bet(bet);
                break;
            case 4:
                message.showCards();
                break;
            case 8:
                message.raise(bet);
                break;
            }
            message.setSink(connection);
            message.send();
        }
    }

    /**
     * Packs a 7070 gift into the table-state fields: tag as status, sender id as bet, receiver id
     * as chips and gift id as pot, the same layout the 7071 handler reads back.
     */
    public final void sendGift(byte tag, int sender, int receiver, int giftId) {
        if (connection != null) {
            TableStateMessage message = new TableStateMessage();
            message.setStatus(tag);
            message.setBet(sender);
            message.setChips(receiver);
            message.setPot(giftId);
            message.setMessageId(7070);

            message.setSink(connection);
            message.send();
            TagLog.logInfo("gamePlay", "发送礼物信息, userID " + sender + " 送给userID " + receiver + "礼物 " + giftId);
        }
    }

    /**
     * Sends 7008 with the signal in the fourth field, the field the inbound 7008 handler turns
     * into a seat bubble index.
     */
    public final void sendEmoticon(int signal) {
        if (connection != null) {
            SettlementRequest req = new SettlementRequest();
            req.setMessageId(7008);
            req.setFourth(signal);
            req.setSink(connection);
            req.send();
        }
    }

    @Override
    public final void onRequestDone(int id, NetCallback connection) {
        if (connectId == id) {
            this.connection = connection;
        }
    }

    @Override
    public final void onSocketEvent(SocketEvent event, Packet data) {

        // Events after the activity finishes, or before it has a game controller, are dropped here
        // before any case runs.
        if ((activity == null) || (activity.getGameController() == null) || (activity.isFinished))
            return;

        switch (event) {
        // The 5001 login carries the app's user id, sid and last message id; it is sent only if
        // onRequestDone has already stored the callback.
        case SOCK_CONNECT:
            TagLog.logInfo("gameNet", "---SOCKET已连接， 发送登陆消息");
            if (connection != null) {
                LoginRequest message = new LoginRequest();
                message.setMessageId(5001);
                message.setUserId(GameApplication.getInstance().getUserId());
                message.setSid(GameApplication.getInstance().getSid());
                message.setOnlineQueryId(GameApplication.getInstance().getLastMessageId());
                message.setSink(connection);
                message.send();
                TagLog.logInfo("gamePlay", "--- 登陆  [userID = " + GameApplication.getInstance().getUserId() + "], [OnlineQueryID = "
                        + GameApplication.getInstance().getLastMessageId() + "]----");
            }
            break;
        case SOCK_DATA:
            int subId = data.getMessageId();
            TagLog.logInfo("gameNet", "----------- sock_data iSubMsgID is [" + subId + "]-----------");
            // Any packet from the table shows the connection is alive, so the turn timer's 60-tick exit restarts.
            if (activity.getGameController().getChatBar() != null)
                activity.getGameController().getChatBar().reset();

            switch (subId) {
            case 5002:
                // Replaces the static login result that getMySeat matches against, so the seat
                // rotation of later packets depends on this reply.
                loginResult = (PlayerDetailResponse) data;
                break;
            case 5003:
                if (data != null) {
                    int value = ((IntResponse) data).getValue();
                    TagLog.logInfo("gameNet", "--- 登陆失败，错误码 errorCode = " + value);
                    // Login error codes 100, 103 and 110 each lead to their own exit argument; any
                    // other code exits with 3.
                    switch (value) {
                    case 100:
                        activity.exitGame(7);
                        break;
                    case 103:
                        activity.exitGame(8);
                        break;
                    case 110:
                        activity.exitGame(9);
                        break;
                    default:
                        activity.exitGame(3);
                    }
                }
                break;
            case 6001:
                // A 6001 notice exits with the same argument as an unlisted login error.
                activity.exitGame(3);
                break;
            case 6002:
                onEnterRoom(data);
                break;
            case 6003:

                if (data != null) {
                    MixedResponse message = (MixedResponse) data;
                    // The seat comes from the second field; the flag is stored as the VIP level
                    // and also applied as the seat state.
                    int seat = toLocalSeat(message.getSecond());
                    if (!isValidSeat(seat)) {
                        break;
                    }
                    byte vidLevel = message.getFlag();

                    players[seat].setVipLevel(vidLevel);

                    activity.getGameController().getSeatManager().getSeat(seat).setSeatState((int) vidLevel);
                    // A zero flag empties the seat: its head download is marked finished and the
                    // slot's user id is reset.
                    if (vidLevel == 0) {
                        activity.getGameController().getBettingPanel().setHeadDownloadFinished(seat);
                        players[seat].resetUserId();

                        // When the emptied seat is the user's own and the activity is not waiting
                        // for the server, the game exits with the app's sending state, or with 1
                        // when that state is 0.
                        if ((seat == 0) && (!activity.waitingForServer)) {
                            int reason = GameApplication.getInstance().getSendingState();
                            if (reason != 0) {
                                activity.exitGame(reason);
                            } else {
                                activity.exitGame(1);
                            }
                        }
                    }
                }
                break;
            case 6004:
                GameStatsResponse statsMsg = (GameStatsResponse) data;
                // The target seat is taken from the chips field of the stats packet.
                int seatNo = toLocalSeat(statsMsg.getChips());
                if (!isValidSeat(seatNo)) {
                    break;
                }
                activity.getGameController().getSeatManager().getSeat(seatNo).applyScoreInfo(statsMsg);

                // Only the user's own stats are copied into the app-wide counters, each field
                // going to the setter it is paired with here.
                if (seatNo == 0) {
                    GameApplication.getInstance().setScoreCount(statsMsg.getScore());
                    GameApplication.getInstance().setUserState(statsMsg.getWins());
                    GameApplication.getInstance().setTableCount(statsMsg.getLosses());
                    GameApplication.getInstance().setChipCount(statsMsg.getRank());
                    GameApplication.getInstance().setSendCount(statsMsg.getLevel());
                    GameApplication.getInstance().setSeatIndex(statsMsg.getExp());
                }
                break;
            case 6007:
                // 6007 exits the same way as the user's own seat being emptied in 6003, but
                // without the waiting-for-server check.
                if (activity != null) {
                    int reason = GameApplication.getInstance().getSendingState();
                    if (reason != 0) {
                        activity.exitGame(reason);
                    } else {
                        activity.exitGame(1);
                    }
                }
                break;
            case 6008:
                // Stored before handler message 16, so that message's handler can read the new
                // value from roomState.
                roomState = (RoundResultResponse) data;
                if (activity != null && activity.getHandler() != null) {
                    activity.getHandler().sendEmptyMessage(16);
                }
                break;
            case 7008:
                SettlementRequest emoticon = (SettlementRequest) data;
                int seatIndex = findLocalSeat(emoticon.getFirst());
                if (!isValidSeat(seatIndex)) {
                    break;
                }
                activity.getGameController().getSeatManager().getSeat(seatIndex).setBubbleIndex(emoticon.getFourth());
                break;
            case 7009:
                UserRoomRequest roomRequest = (UserRoomRequest) data;
                // Only the user's own update is applied; findLocalSeat returns 5 for unknown ids,
                // so other users never reach here. The room id value becomes the money board
                // amount and the app's room count.
                if (findLocalSeat(roomRequest.getUserId()) == 0) { // 自己数量更新
                    int gold = roomRequest.getRoomId();
                    activity.getGameController().getMoneyBoard().setMoney(gold);
                    GameApplication.getInstance().setRoomCount(gold);
                    // Clearing the flag before posting 17 means only one message is posted for
                    // each pending action.
                    if (activity.actionPending) {
                        activity.actionPending = false;
                        activity.getHandler().sendEmptyMessage(17);
                    }
                    TagLog.logInfo("gamePlay", "--更新宝石数量 : " + gold + "!!");
                }
                break;
            case 7020: // 收到用户文字聊天
                PlayerNameMessage nameMessage = (PlayerNameMessage) data;
                int userSeat = findLocalSeat(nameMessage.getUserId());
                if (!isValidSeat(userSeat)) {
                    break;
                }
                activity.getGameController().getSeatManager().getSeat(userSeat).showChat(nameMessage.getName());
                TagLog.logInfo("gamePlay", "-- 收到用户聊天 [" + nameMessage.getName() + "]");
                break;
            case 7030: // 聊天信息

                ChatMessageResponse resp = (ChatMessageResponse) data;
                // The 7030 response is handed to the money board's task reward display.
                activity.getGameController().getMoneyBoard().showTaskReward(resp);
                break;
            case 7031:
                BalanceResponse balance = (BalanceResponse) data;
                int index = findLocalSeat(balance.getUserId());
                if (!isValidSeat(index)) {
                    break;
                }
                // The balance sets the seat's bet display, and for the user's own seat also the
                // app's user state.
                activity.getGameController().getSeatManager().getSeat(index).setBet(balance.getBalance());
                if (index == 0) {
                    GameApplication.getInstance().setUserState(balance.getBalance());
                }
                break;
            case 7041: {
                // Stores the packet and uses its chips as the new money amount before handler
                // message 5 is posted.
                boardInfo = (GameResult) data;
                int gold = boardInfo.getChips();
                GameApplication.getInstance().setRoomCount(gold);
                activity.getGameController().getMoneyBoard().setMoney(gold);
                activity.getHandler().sendEmptyMessage(5);
                break;
            }
            case 7042:
                activity.getHandler().sendEmptyMessage(6);
                break;
            // 换桌消息
            case 7061:
                // A table change clears all seats and the board and sets needInit, so the next
                // 6002 rebuilds the five slots and lands in local seat 0. 7062 (success) and 7063
                // (failure) both post handler message 15.
                activity.getGameController().getSeatManager().clearSeats();

                activity.getGameController().getPlayBoard().reset(); // 清场景
                needInit = true;
                TagLog.logInfo("gamePlay", "-------- 换桌成功 ！！！ ");
                break;
            case 7062:
                TagLog.logInfo("gamePlay", "-------- 换桌完成 ！！");
                activity.getHandler().sendEmptyMessage(15);
                break;
            case 7063:
                 TagLog.logInfo("gamePlay", "-------- 换桌失败 ！！");
                activity.getHandler().sendEmptyMessage(15);
                break;
            case 7002:
                if (activity != null && activity.getGameController() != null && activity.getSoundManager() != null) {
                    activity.getSoundManager().play(27);
                }
                break;
            case 7001: // 游戏中消息
                onGameMessage(data);
                break;
            case 7071: // 游戏中礼物消息
                // The sender comes from the bet field and the receiver from the chips field,
                // mirroring sendGift.
                TableStateMessage message = (TableStateMessage) data;
                int msgSender = findLocalSeat(message.getBet());
                int msgReceiver = findLocalSeat(message.getChips());

                int giftId = message.getPot();
                byte status = message.getStatus();
                // Both users must be seated, must differ, and the gift id must be below 6; the
                // action starts from the sender's seat. The friend-message flag below is set for
                // any status-1 gift the user sends, even one whose receiver is not seated.
                if ((msgSender < 5) && (msgReceiver < 5) && (msgSender != msgReceiver) && (giftId < 6)) { // 不能给自己送礼物
                    activity.getGameController().getSeatManager().getSeat(msgSender).sendAction(msgReceiver, giftId, status);
                }
                TagLog.logInfo("gamePlay", "收到礼物信息, 玩家 " + msgSender + " 送给玩家 " + msgReceiver);
                if ((msgSender == 0) && (status == 1)) {
                    GameApplication.getInstance().setHasNewFriendMessage(true);
                }
                break;
            case 7074:
                ExitResult result = (ExitResult) data;
                // Only a zero result posts handler message 14 and raises the friend-message flag.
                if (result.getResult() == 0) {
                    activity.getHandler().sendEmptyMessage(14);
                    GameApplication.getInstance().setHasNewFriendMessage(true);
                }
                break;
            case 7090: // 道具数量消息
                IntArrayResponse array = (IntArrayResponse) data;
                // The count field holds the user id here; only the user's own four values are
                // saved, in index order 0 to 3.
                if (findLocalSeat(array.getCount()) == 0) { // 自己的
                    GameApplication.getInstance().setGoldCount(array.getValue(0));
                    GameApplication.getInstance().setSilverCount(array.getValue(1));
                    GameApplication.getInstance().setBronzeCount(array.getValue(2));
                    GameApplication.getInstance().setRank(array.getValue(3));
                    TagLog.logInfo("gamePlay",
                            "----收到自己道具数量, userID:" + array.getCount() + " 换牌卡:" + array.getValue(0) + ", 四倍卡:" + array.getValue(1) + ",八倍卡:" + array.getValue(2) + "禁比卡:"
                                    + array.getValue(3));
                }
                break;
            case 7092: // 使用道具失败
                ResultCodeResponse errCode = (ResultCodeResponse) data;
                TagLog.logInfo("gamePlay", "--使用道具失败,  错误码:" + (int) errCode.getResultCode());
                activity.getHandler().sendEmptyMessage(13);
                break;
            case 7093: // 使用道具成功
                RoomInfoResponse roomInfo = (RoomInfoResponse) data;
                // Applies only when the user made the use, matched through the room id field.
                if (findLocalSeat(roomInfo.getRoomId()) == 0) { // 是自己操作,需要更新界面按钮和数据
                    // In match mode, the item type picks which board control is cleared; types 2
                    // and 3 clear the same chip view.
                    if (activity.isMatch()) {
                        switch (roomInfo.getRoomType()) {
                        case 1: // 换牌
                            activity.getGameController().getPlayBoard().getCardView().clearDiscount();
                            break;
                        case 2: // 4倍
                            activity.getGameController().getPlayBoard().getChipView().clearOwned();
                            break;
                        case 3: // 8倍
                            activity.getGameController().getPlayBoard().getChipView().clearOwned();
                            break;
                        case 4: // 禁比
                            activity.getGameController().getPlayBoard().getResultView().clearDiscount();
                            break;
                        }
                    }
                    // Type 1 also places the replaced card beside the user's own seat, whether or
                    // not this is a match.
                    if (roomInfo.getRoomType() == 1) // 换掉的牌放在座位旁
                        activity.getGameController().getSeatManager().getSeat(0).addCard(roomInfo.getReplacedCard());
                    // The min bet field carries the new money amount, and the next four fields
                    // carry the counts in the same setter order the 7090 handler uses.
                    int gold = roomInfo.getMinBet();
                    activity.getGameController().getMoneyBoard().setMoney(gold);
                    GameApplication.getInstance().setRoomCount(gold);

                    GameApplication.getInstance().setGoldCount(roomInfo.getMaxBet());
                    GameApplication.getInstance().setSilverCount(roomInfo.getSeatCount());
                    GameApplication.getInstance().setBronzeCount(roomInfo.getPlayerCount());
                    GameApplication.getInstance().setRank(roomInfo.getTimeout());
                    TagLog.logInfo("gamePlay",
                            "--使用道具成功" + ", 宝石数：" + roomInfo.getMinBet() + ", 换牌卡:" + roomInfo.getMaxBet() + ", 4倍卡:" + roomInfo.getSeatCount() + ", 8倍卡:" + roomInfo.getPlayerCount()
                                    + ", 禁比卡:" + roomInfo.getTimeout());
                }
                break;

            case 7107: // 用户彩票消息
                onLotteryData(data);
                break;
            case 7101: // 开始下注
                TagLog.logInfo("Lottery", "---- 彩票开始下注");
                // Each lottery case reads its packet only while the effect layer is initialized;
                // otherwise the packet is only logged.
                Lottery lottery = activity.getGameController().getEffectLayer();
                if (lottery.isInitialized()) {
                    LotteryBetStart bet = (LotteryBetStart) data;
                    lottery.setCountdown(bet.getCountdown());
                    lottery.setMinCoins(bet.getMinCoins());

                    lottery.setRank(bet.getRank());
                    lottery.setScore(bet.getScore());
                    lottery.setPrize(bet.getPrize());

                    lottery.reset();
                    lottery.setMode(1);
                    TagLog.logInfo("Lottery", " 进入金币为  " + bet.getMinCoins());
                }
                break;
            case 7102: // 开奖
                onLotteryOpen(data);
                break;
            case 7106: // 用户下注失败
                TagLog.logInfo("Lottery", "---- 用户下注失败");
                Lottery lottery1 = activity.getGameController().getEffectLayer();
                if (lottery1.isInitialized()) {
                    LotteryBetFail fail = (LotteryBetFail) data;
                    // The error code is stored on the layer before handler message 23 is posted.
                    lottery1.setErrorMessage(fail.getErrorCode());
                    activity.getHandler().sendEmptyMessage(23);
                }
                break;
            case 7105: // 用户下注成功
                onLotteryBetOk(data);
                break;
            case 7104: // 用户中奖
                TagLog.logInfo("Lottery", "---- 用户中奖");
                Lottery lottery2 = activity.getGameController().getEffectLayer();
                if (lottery2.isInitialized()) {
                    LotteryWin win = (LotteryWin) data;
                    // The win is passed to showResult with seat index, result type, amount and
                    // rank, and then handler message 21 is posted.
                    lottery2.showResult(win.getSeatIndex(), win.getResultType(), win.getAmount(), win.getRank());
                    activity.getHandler().sendEmptyMessage(21);
                }
                break;
            case 7103: // 彩票运行数据
                TagLog.logInfo("Lottery", "---- 彩票运行数据");
                Lottery running = activity.getGameController().getEffectLayer();
                if (running.isInitialized()) {
                    LotteryRunning info = (LotteryRunning) data;
                    // Running data updates only the mode and the total text.
                    running.setMode(info.getMode());
                    running.setTotalText(info.getTotal());
                }
                break;

            }
            break;
        case SOCK_CLOSE:
            TagLog.logInfo("gameNet", "-----SOCKET已关闭！！！");
            // Any socket close exits the game with argument 4.
            activity.exitGame(4);
            break;
        }
    }

    /**
     * Sends a 7020 text chat, marked ready before the name is set; a null name sends nothing. The
     * same id arrives inbound and is shown at the sender's seat.
     */
    public final void sendChat(String name) {
        if ((connection != null) && (name != null)) {
            PlayerNameMessage message = new PlayerNameMessage();
            message.setMessageId(7020);
            message.markReady();
            message.setName(name);
            message.setSink(connection);
            message.send();
            TagLog.logInfo("gamePlay", "--- 发送输入聊天信息[" + name + "]");
        }
    }

    /**
     * Sends 7091 with the item type as message code, the room id as flags and the app's sid as
     * content.
     */
    public final void sendUseItem(short roomType, byte roomId) {
        if (connection != null) {
            SendMessageRequest message = new SendMessageRequest();
            message.setMsgCode(roomType);
            message.setFlags(roomId);
            message.setContent(GameApplication.getInstance().getSid());
            message.setMessageId(7091);
            message.setSink(connection);
            message.send();
        }
    }

    /**
     * Sends the 7006 leave built from local seat 0's user id, table id and rank; when that user id
     * is 0, nothing is sent.
     */
    public final void sendLeave() {
        if (connection != null) {
            TagLog.logInfo("gamePlay", "*********** 发送离开消息 !!!!! ***************");

            int userID = players[0].getUserId();
            if (userID != 0) {
                ThreeIntMessage message = new ThreeIntMessage(players[0].getUserId(), players[0].getTableId(), players[0].getRank());
                message.setMessageId(7006);
                message.setSink(connection);
                message.send();

                TagLog.logInfo("gamePlay", "***********myUserID = " + userID + " 发送离开消息完成  !!!!! ***************");
            }
        }
    }

    /**
     * Sends 7040 carrying the ready state and the app's sid.
     */
    public final void sendReady(int state) {
        if (connection != null) {
            ReadyRequest req = new ReadyRequest();
            req.setMessageId(7040);
            req.setReadyState(state);
            req.setSid(GameApplication.getInstance().getSid());
            req.setSink(connection);
            req.send();
        }
    }

    /**
     * Sends 7003 with local seat 0's user id, table id and rank; sendTableRequest,
     * sendRoomRequest, sendSitDown and sendMatchRequest send the same triple under their own ids.
     */
    public final void sendStartRound() {
        if (connection != null) {
            ThreeIntMessage message = new ThreeIntMessage(players[0].getUserId(), players[0].getTableId(), players[0].getRank());
            message.setMessageId(7003);
            message.setSink(connection);
            message.send();
        }
    }

    /**
     * Sends 7073 with the seat index exactly as given; no toUserSeat conversion is applied here.
     */
    public final void sendSeatChange(int seatIndex) {
        if (connection != null) {
            RequestMessage message = new RequestMessage();
            message.setSeatIndex(seatIndex);
            message.setMessageId(7073);
            message.setSink(connection);
            message.send();
        }
    }

    /**
     * Sends the local seat 0 triple as 7080.
     */
    public final void sendTableRequest() {
        if (connection != null) {
            ThreeIntMessage message = new ThreeIntMessage(players[0].getUserId(), players[0].getTableId(), players[0].getRank());
            message.setMessageId(7080);
            message.setSink(connection);
            message.send();
        }
    }

    /**
     * Sends the local seat 0 triple as 7060.
     */
    public final void sendRoomRequest() {
        if (connection != null) {
            ThreeIntMessage message = new ThreeIntMessage(players[0].getUserId(), players[0].getTableId(), players[0].getRank());
            message.setMessageId(7060);
            message.setSink(connection);
            message.send();
        }
    }

    /**
     * Sends the local seat 0 triple as 7002; an inbound 7002 is handled separately and only plays
     * sound 27.
     */
    public final void sendSitDown() {
        if (connection != null) {
            ThreeIntMessage sit = new ThreeIntMessage(players[0].getUserId(), players[0].getTableId(), players[0].getRank());
            sit.setMessageId(7002);
            sit.setSink(connection);
            sit.send();
        }
    }

    /**
     * Sends 7009 with no fields set; the inbound 7009 handler applies the user's own money amount.
     */
    public final void sendChipsRequest() {
        if (connection != null) {
            UserRoomRequest message = new UserRoomRequest();
            message.setMessageId(7009);
            message.setSink(connection);
            message.send();
        }
    }

    /**
     * Sends the local seat 0 triple as 7100.
     */
    public final void sendMatchRequest() {
        if (connection != null) {
            ThreeIntMessage message = new ThreeIntMessage(players[0].getUserId(), players[0].getTableId(), players[0].getRank());
            message.setMessageId(7100);
            message.setSink(connection);
            message.send();
        }
    }
}
