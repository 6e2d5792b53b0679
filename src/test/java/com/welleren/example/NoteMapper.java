/*
 * Mapper for Note that takes all its methods from the common BaseMapper.
 */
package com.welleren.example;

import com.welleren.component.common.mybatisplus.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NoteMapper extends BaseMapper<Note> {
}
