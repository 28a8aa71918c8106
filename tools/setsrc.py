#!/usr/bin/env python3
"""Rewrites pom.xml's partial source lists from tools/sources.txt (paths under src/main/java, files or folders; "!path" leaves one out; "!test:path" leaves a test out of the test build). Goes when all of src/main/java compiles."""
import os, re, sys, glob
root=os.path.dirname(os.path.dirname(os.path.abspath(__file__))); src=root+'/src/main/java'
lst=[l.strip() for l in open(sys.argv[1] if len(sys.argv)>1 else root+'/tools/sources.txt') if l.strip() and not l.startswith('#')]
tex={l[len('!test:'):] for l in lst if l.startswith('!test:')}; lst=[l for l in lst if not l.startswith('!test:')]
inc=[l for l in lst if not l.startswith('!')]; exc={l[1:] for l in lst if l.startswith('!')}
files=[]
for p in inc:
    full=os.path.join(src,p)
    if os.path.isdir(full):
        for f in sorted(glob.glob(full+'/**/*', recursive=True)):
            if f.endswith(('.kt','.java')): files.append(os.path.relpath(f,src))
    elif os.path.exists(full): files.append(p)
    else: print('missing',p)
files=[f for f in dict.fromkeys(files) if f not in exc and not any(f.startswith(e.rstrip('/')+'/') for e in exc)]
kt='\n'.join(f'            <sourceDir>${{src}}/{f}</sourceDir>' for f in files)
jv='\n'.join(f'              <include>{f}</include>' for f in files if f.endswith('.java'))
tests=sorted(os.path.relpath(f,root+'/src/test/java') for f in glob.glob(root+'/src/test/java/**/*.kt', recursive=True))
tt='\n'.join(f'            <sourceDir>src/test/java/{f}</sourceDir>' for f in tests if f not in tex)
p=root+'/pom.xml'; s=open(p).read()
s=re.sub(r'(<!-- test sources -->).*?(\n\s*<!-- end -->)', lambda m:m.group(1)+'\n'+tt+m.group(2), s, flags=re.S)
s=re.sub(r'(<!-- kotlin sources -->).*?(\n\s*<!-- end -->)', lambda m:m.group(1)+'\n'+kt+m.group(2), s, flags=re.S)
s=re.sub(r'(<!-- java sources -->).*?(\n\s*<!-- end -->)', lambda m:m.group(1)+'\n'+jv+m.group(2), s, flags=re.S)
open(p,'w').write(s); print(len(files),'files')
