#!/bin/bash
# 构建前的 Android 步骤（Maven generate-sources 调用）：
# 解开支持库的 AAR，aidl 生成接口，aapt 生成 R.java 和资源包 resources.ap_
set -e
out=$1
fw=$2
export PATH=/usr/bin:/bin:$PATH
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/generated-sources/aidl"

res_args=()
for aar in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    case $aar in */aar/test/*) dest=$out/test-classes ;; *) dest=$out/classes ;; esac
    if [ ! -f "$dir.done" ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # 退出码 11：包里除了 META-INF 没有别的文件
            [ ! -f "$jar" ] || unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]
        done
        touch "$dir.done"
    fi
    case $aar in
        */aar/main/*) if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi ;;
    esac
done

find src/main/aidl -name '*.aidl' 2>/dev/null | while read -r f; do
    aidl --lang=java -Isrc/main/aidl -o"$out/generated-sources/aidl" "$f"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$fw" \
    -S src/main/res "${res_args[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat:android.support.mediacompat \
    -A src/main/assets \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
