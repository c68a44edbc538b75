/*
 * Scans a task entity's four optional task lists in a fixed order and stops at the first task with
 * status 1.
 */
package com.normemex.voice.user.event

import com.normemex.voice.user.data.model.TaskDataEntity

object TaskHelper {

    /** True when any task in any of the task lists has task_staus 1. */
    @JvmStatic
    fun isReceiveStatus(entity: TaskDataEntity): Boolean {
        // Null or empty lists are skipped without error; the same pattern repeats for the three
        // lists below.
        entity.new_user_task_list?.let { list ->
            if (list.isNotEmpty()) {
                for (tas in list) {
                    if (tas.task_staus == 1) {
                        // This return leaves the whole function, not just the let block, so later
                        // lists are not scanned.
                        return true
                    }
                }
            }
        }

        entity.voice_task_list?.let { list ->
            if (list.isNotEmpty()) {
                for (tas in list) {
                    if (tas.task_staus == 1) {
                        return true
                    }
                }
            }
        }

        entity.dynamic_task_list?.let { list ->
            if (list.isNotEmpty()) {
                for (tas in list) {
                    if (tas.task_staus == 1) {
                        return true
                    }
                }
            }
        }

        entity.video_invitefriends_task_list?.let { list ->
            if (list.isNotEmpty()) {
                for (tas in list) {
                    if (tas.task_staus == 1) {
                        return true
                    }
                }
            }
        }

        // Reached only when every list is null, empty or has no task with status 1.
        return false
    }
}
