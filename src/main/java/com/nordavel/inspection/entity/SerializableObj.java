/*
 * Serializable wrapper around a per-instance map, plus two static FragmentEntity lists, list and
 * taskList, that are shared across the whole process.
 */
package com.nordavel.inspection.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SerializableObj implements Serializable{

    /**
     * A fixed id, so serialized forms still match after compatible changes to the class.
     */
    private static final long serialVersionUID = -4938616006356893002L;
    private Map<String, Object> objItem;

    /**
     * Static fields are not written by Java serialization, so these lists never travel with a
     * serialized instance. Both start as empty ArrayLists, and the getters hand out the live list,
     * so anything a caller adds is seen by every other user.
     */
    private static List<FragmentEntity> list=new ArrayList<>();
    private static List<FragmentEntity> taskList=new ArrayList<>();

    public static List<FragmentEntity> getTaskList() {
        return taskList;
    }

    public static void setTaskList(List<FragmentEntity> taskList) {
        SerializableObj.taskList = taskList;
    }

    public Map<String, Object> getObjItem() {
        return objItem;
    }

    public void setObjItem(Map<String, Object> objItem) {
        this.objItem = objItem;
    }

    public static List<FragmentEntity> getList() {
        return list;
    }

    public static void setList(List<FragmentEntity> list) {
        SerializableObj.list = list;
    }
}
