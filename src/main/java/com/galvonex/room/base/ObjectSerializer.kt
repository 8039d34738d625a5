/*
 * Room type converters that turn any Serializable field into a Java-serialized byte array and
 * back, and a string list into a JSON array string and back through Gson. Room picks each pair by
 * its parameter and return types. serialize and deserialize map null to null, print and swallow
 * any exception, and return null on failure, so a failed write stores a NULL column.
 */
package com.galvonex.room.base

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class ObjectSerializer {

    @TypeConverter
    fun serialize(serializable: Serializable?): ByteArray? {
        if (serializable == null) return null

        var byteArrayOutputStream: ByteArrayOutputStream? = null
        var objectOutputStream: ObjectOutputStream? = null
        try {
            byteArrayOutputStream = ByteArrayOutputStream()
            objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(serializable)
            objectOutputStream.flush()
            // The flush pushes the stream header and object data still buffered inside
            // ObjectOutputStream into the byte stream before it is copied.
            return byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            byteArrayOutputStream?.close()
            objectOutputStream?.close()
        }
        return null
    }

    @TypeConverter
    fun deserialize(byteArray: ByteArray?): Serializable? {
        if (byteArray == null) return null

        var byteArrayInputStream: ByteArrayInputStream? = null
        var objectInputStream: ObjectInputStream? = null

        try {
            byteArrayInputStream = ByteArrayInputStream(byteArray)
            objectInputStream = ObjectInputStream(byteArrayInputStream)

            // A stored object that is not Serializable fails this cast, and the catch turns it
            // into null.
            return objectInputStream.readObject() as Serializable
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            byteArrayInputStream?.close()
            objectInputStream?.close()
        }
        return null
    }

    @TypeConverter
    fun fromJsonList(value: String): ArrayList<String> {
        // The anonymous TypeToken subclass keeps the generic ArrayList<String> type that erasure
        // would otherwise drop.
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun listToJsonString(list: ArrayList<String>) = Gson().toJson(list)
}
