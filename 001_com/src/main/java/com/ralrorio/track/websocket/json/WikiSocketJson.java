package com.ralrorio.track.websocket.json;

import com.pribevan.track.json.JSONDynamicUtil;
import com.pribevan.track.json.JSONUtility;
import com.ralrorio.track.websocket.beans.SocketCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Encode the possible websocket commands which are send
 * to front-end for rendering the container components  
 */
public class WikiSocketJson {

    /**
     * Encode the command list for container creation in front-end
     */
    public static String encodeCommands(List<SocketCommand> socketCommands) {

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        JSONUtility.appendBooleanValue(sb, "success", true, true);
        if (socketCommands != null) {
            String commands = JSONDynamicUtil.getInstance().encodeBean(socketCommands);
            if (commands!=null) {
                sb.append(",");
                JSONUtility.appendJSONValue(sb, "commands", commands, true);
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Encode one command
     */
    public static String encodeCommand(SocketCommand socketCommand) {
        List<SocketCommand> socketCommandList = new ArrayList<>();
        if (socketCommand!=null) {
            socketCommandList = Stream.of(socketCommand).collect(Collectors.toList());
        }
        return encodeCommands(socketCommandList);
    }

}
