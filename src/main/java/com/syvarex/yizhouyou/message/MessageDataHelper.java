package com.syvarex.yizhouyou.message;

import android.os.Environment;

import com.syvarex.yizhouyou.entity.PushMessage;
import com.syvarex.yizhouyou.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MessageDataHelper {

	private static final String SDCARD_MSG_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/yizhouyou/msg/";

	private static final String TAG = MessageDataHelper.class.getSimpleName();

	private static final int MAX_SIZE_MSGS = 100;

	public static void insertMessage(PushMessage msg, String userid) {
		List<PushMessage> msgs = getMessageList(userid);
		if (msgs == null) {
			msgs = new ArrayList<PushMessage>();
		}
		msgs.add(msg);
		saveMessageList(msgs, userid);
	}

	public static void updateMessageOpened(String msgid, String userid) {
		List<PushMessage> msgs = getMessageList(userid);
		if (msgs != null) {
			for (PushMessage obj : msgs) {
				if (obj.id.equals(msgid)) {
					obj.opened = true;
				}
			}
			saveMessageList(msgs, userid);
		}
	}

	public static void deleteMessage(String msgid, String userid) {
		List<PushMessage> msgs = getMessageList(userid);
		if (msgs != null) {
			Iterator<PushMessage> iterator = msgs.iterator();
			while (iterator.hasNext()) {
				PushMessage msg = iterator.next();
				if (msg.id.equals(msgid)) {
					iterator.remove();
				}
			}
			saveMessageList(msgs, userid);
		}
	}

	@SuppressWarnings("unchecked")
	public static List<PushMessage> getMessageList(String userid) {
		List<PushMessage> msgs = null;
		if (userid == null) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			// 创建文件夹
			File file0 = new File(SDCARD_MSG_PATH);
			if (!file0.exists()) {
				file0.mkdirs();
			}
			String path = SDCARD_MSG_PATH + "user.ser";
			File file = new File(path);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			ois = new ObjectInputStream(new FileInputStream(path));
			msgs = (List<PushMessage>) ois.readObject();
			printList(msgs);
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return msgs;
	}

	private static void saveMessageList(List<PushMessage> msgs, String userid) {
		try {
			Set<PushMessage> set = new TreeSet<PushMessage>(
					new Comparator<PushMessage>() {
						@Override
						public int compare(PushMessage first, PushMessage second) {
							return first.id.compareTo(second.id);
						}
					});

			set.addAll(msgs);
			msgs = new ArrayList<PushMessage>(set);
			Collections.sort(msgs, new Comparator<Object>() {
				@Override
				public int compare(Object first, Object second) {
					long msg0 = ((PushMessage) first).timestamp;
					long msg1 = ((PushMessage) second).timestamp;
					return msg1 - msg0 > 0 ? 1
							: msg1 - msg0 < 0 ? -1 : 0;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (msgs.size() > MAX_SIZE_MSGS) {
			msgs = new ArrayList<PushMessage>(msgs.subList(0, MAX_SIZE_MSGS));
		}
		printList(msgs);

		// 创建文件夹
		File file0 = new File(SDCARD_MSG_PATH);
		if (!file0.exists()) {
			file0.mkdirs();
		}

		String path = SDCARD_MSG_PATH + "user.ser";
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(new File(path)));
			oos.writeObject(msgs);
			oos.flush();
			oos.close();
			Logger.d(TAG, "write finish");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void printList(List<PushMessage> msgs) {

		for (PushMessage obj : msgs) {
			Logger.d(TAG, "msg " + obj.id + ":" + obj.timestamp + ":"
					+ obj.content);
		}
	}

	public static int getNewMessageNum(String userid) {

		List<PushMessage> list = getMessageList(userid);
		if (list == null) {
			return 0;
		} else {
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				PushMessage msg = list.get(i);
				if (!msg.opened) {
					count++;
				}
			}
			return count;
		}
	}

	public static void readMessage(String userid) {
		List<PushMessage> msgs = getMessageList(userid);
		if (msgs != null) {
			for (int i = 0; i < msgs.size(); i++) {
				PushMessage message = msgs.get(i);
				if (message.opened != true) {
					message.opened = true;
				}
			}
			saveMessageList(msgs, userid);
		}
	}

}
